/*
 * Builds a screen that creates a new purchase requisition, or edits an existing one when the
 * launching intent's "type" extra is "Edit". In edit mode, getEditData fetches the stored row by
 * sysid and setView fills the form with it. The two dates are picked through calendar dialogs, and
 * the product comes back from CommodityManagerActivity through onActivityResult. On submit,
 * isCreate validates the form, getJson reads the on-screen values into an AddRequisitionBean, and
 * getData posts that bean and closes the screen when the response code is 0.
 */
package com.gb.huixiangshou.supplychain.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.CommodityManagerActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMobile
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_add_requisition.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddRequisitionActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_add_requisition
    /**
     * Used only for the initial dates; the dialogs build their own formatter with the same
     * pattern, so every date on screen has the shape yyyy-MM-dd.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    var startTime = ""
    var endTime = ""
    /**
     * Compared only against "Edit". It also goes to the server unchanged as para1 in getData, so
     * the submit request carries the same mode the screen was opened with.
     */
    var type:String=""
    var sysid=""
    /**
     * These hold the last product picked or loaded. getJson reads the text views, not these
     * fields, so the request depends on what is displayed.
     */
    var productNo = ""
    var productName = ""
    var productDesc = ""
    var unit = ""
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        type = intent.getStringExtra("type")
        if (type=="Edit"){
            head_title.text = "编辑请购单"
            sysid = intent.getStringExtra("sysid")
            // The fields are set to today's date after this request has been issued. When the
            // response is handled, setView writes the fetched dates over those defaults.
            getEditData(sysid)
        }else{
            head_title.text = "新增请购单"
        }
        head_navigation.setOnClickListener { finish() }
        startTime = sdf.format(Date())
        endTime = sdf.format(Date())
        tv_add_requisition_rq.text = startTime
        tv_add_requisition_syrq.text = endTime
        tv_add_requisition_rq.setOnClickListener {
            // The dismiss listener fires after either button, so both the confirm and cancel paths
            // end here. Cancelling leaves startTime unchanged, and the label keeps its previous
            // value.
            createDialogTime("选择请购日期").setOnDismissListener {
               tv_add_requisition_rq.text =startTime.toString()
            }
        }
        tv_add_requisition_syrq.setOnClickListener {
            createDialogEndTime("选择需求日期").setOnDismissListener {
               tv_add_requisition_syrq.text =endTime.toString()
            }
        }
        tv_add_requisition_prodno.setOnClickListener {
            val intent = Intent(this, CommodityManagerActivity::class.java)
            intent.putExtra("action", "商品管理")
            intent.putExtra("type", "AddRequisitionActivity")
            // Request code 9 must match the check in onActivityResult, or the picked product is
            // ignored.
            startActivityForResult(intent, 9)
        }
        btn_add_requisition.setOnClickListener {
            if (isCreate()) {
                getData()
            }

        }
    }

    /**
     * Checks only that the product number and quantity are non-empty. Quantity text that is not a
     * whole number still passes here, and then getJson's toInt throws NumberFormatException.
     */
    fun isCreate(): Boolean {
        if (tv_add_requisition_prodno.text.isNullOrEmpty()) {
            shortToast("请选择商品编号")
            return false
        } else if (tv_add_requisition_sl.text.isNullOrEmpty()) {
            shortToast("请输入数量")
            return false
        }
        return true
    }

    @SuppressLint("InflateParams")
    private fun createDialogTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.setSelectedDate(Calendar.getInstance())
        // The minimum date is today, so days before today cannot be chosen. Nothing checks that
        // the need date falls on or after the requisition date.
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                startTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(view.mcv.selectedDate.date)
                dismiss()
            })
            .setNegativeButton({ dismiss() }).create()
        dialog.show()
        return dialog
    }

    @SuppressLint("InflateParams")
    private fun createDialogEndTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.setSelectedDate(Calendar.getInstance())
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                endTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(view.mcv.selectedDate.date)
                dismiss()
            })
            .setNegativeButton({ dismiss() }).create()
        dialog.show()
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 from request 9 counts as a product selection. Any other result leaves
        // the form as it was.
        if (requestCode == 9 && resultCode == 2) {
            if (data == null) throw KotlinNullPointerException()
            productNo = data.getStringExtra("productNo")
            productName = data.getStringExtra("productName")
            productDesc = data.getStringExtra("productDesc")
            unit = data.getStringExtra("unit")
            tv_add_requisition_prodno.text = productNo
            tv_add_requisition_prodName.text = productName
            // An empty description shows a placeholder instead, and setView applies the same rule
            // to data.type.
            if (productDesc != "") {
                tv_add_requisition_productDesc.text = productDesc
            } else {
                tv_add_requisition_productDesc.text = "暂无规格"
            }
            tv_add_requisition_unit.text = unit
        }
    }

    /**
     * One class serves as both the submit body and the row type of the edit lookup. prodname, type
     * and unit are filled only from the server, and getJson leaves them null.
     */
    data class AddRequisitionBean(
        var shopid: String = "",
        var sysid: Int? = null,
        var rq: String = "",
        var syrq: String = "",
        var prodno: String = "",
        var prodname: String? = null,
        var type: String? = null,
        var unit: String? = null,
        var sl: Int? = null,
        var bz: String = "",
        var inputxm: String = ""
    )

    fun getJson(): AddRequisitionBean{
        val addRequisitionBean = AddRequisitionBean()
        if (type=="Edit"){
            // sysid is parsed only in edit mode, and a non-numeric value throws here. In add mode
            // it stays null.
            addRequisitionBean.sysid = sysid.toInt()
        }
        addRequisitionBean.shopid = getShopid()
        addRequisitionBean.inputxm = getMobile()
        addRequisitionBean.rq = tv_add_requisition_rq.text.toString()
        addRequisitionBean.syrq = tv_add_requisition_syrq.text.toString()
        addRequisitionBean.prodno = tv_add_requisition_prodno.text.toString()
        addRequisitionBean.sl = tv_add_requisition_sl.text.toString().toInt()
        addRequisitionBean.bz = tv_add_requisition_bz.text.toString()

        return addRequisitionBean
    }

    /**
     * Trims each server date to its date part. For a value shaped "yyyy-MM-dd HH:mm:ss", the last
     * dash is at index 7, so 7+3 = 10 and the substring keeps the first ten characters. If there
     * is no dash, -1+3 = 2 keeps only two characters.
     */
    private fun setView(data:AddRequisitionBean) {
        startTime = data.rq.substring(0,data.rq.lastIndexOf("-")+3)
        endTime = data.syrq.substring(0,data.syrq.lastIndexOf("-")+3)
        tv_add_requisition_rq.text = startTime
        tv_add_requisition_syrq.text = endTime
        productNo = data.prodno
        // These !! calls throw if the server row lacks prodname, type or sl.
        productName = data.prodname!!
        productDesc = data.type!!
        tv_add_requisition_prodno.text = data.prodno
        tv_add_requisition_prodName.text = data.prodname
        if (data.type=="")tv_add_requisition_productDesc.text="暂无规格" else tv_add_requisition_productDesc.text = data.type
        tv_add_requisition_sl.setText(data.sl!!.toString())
        tv_add_requisition_bz.setText(data.bz)
        tv_add_requisition_unit.text = data.unit
    }


    /**
     * 接口请求
     */
    private fun getData() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()
        basedata.para1 = type
        baseBean.basedata = basedata
        // getSign runs after basedata and dataList are both set, so it receives the complete
        // request.
        baseBean.dataList = getJson()
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "BuyingOperation", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {
                override fun onError(errorMsg: String) {
                    this@AddRequisitionActivity.shortToast(errorMsg)
                }

                override fun onSuccess(response: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(response.toString())
                    // Only code 0 closes the screen. Any other code keeps the form open and shows
                    // the server's message.
                    if (response.code == 0) {
                       finish()
                    } else {
                        this@AddRequisitionActivity.shortToast(response.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    // The subscription is registered in disposableList, which belongs to
                    // BaseActivity.
                    disposableList.add(d)
                }

            })

    }
    private fun getEditData(sysid:String) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val basedata = BaseData()
        // para1 to para3 name the joined tables, the selected columns and the join condition. The
        // @shopid and @sysid placeholders in para3 take their values from the JSON object in
        // para5.
        basedata.para1 = "pur_qgd A,pur_qgms B"
        basedata.para2 = "A.rq,B.*"
        basedata.para3 = "A.sysid=B.parentsysid and B.shopid=@shopid and B.sysid=@sysid"
        basedata.para5 = "{\"sysid\":\"$sysid\",\"shopid\":\"${getShopid()}\"}"
        baseBean.basedata = basedata
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getAddRequisitionBeanRequest("Sys", "DataFind", baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<AddRequisitionBean>>>(this, dialog) {
                override fun onError(errorMsg: String) {
                    this@AddRequisitionActivity.shortToast(errorMsg)
                }

                override fun onSuccess(response: BaseResultBean<ArrayList<AddRequisitionBean>>) {
                    LogUtil.d(response.toString())
                    val data = response.data
                    if (response.code == 0) {
                        // Only the first returned row is shown. An empty list leaves the form at
                        // its defaults without any message.
                        data.firstOrNull()?.let { setView(it) }
                    } else {
                        this@AddRequisitionActivity.shortToast(response.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

            })

    }
}
