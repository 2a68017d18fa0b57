/*
 * Lets the user create a new purchase order or edit an existing one, depending on the "type"
 * intent extra. In Edit mode the saved order is fetched from Sys/DataFind and copied into the form
 * by setView, both at start and each time the screen restarts. The vendor comes back from
 * SupplierListActivity through onActivityResult. The chosen detail lines arrive as a map on the
 * RxBus channel named after this activity and are kept in allList. Submitting checks the form with
 * isCreate, builds the body with getJson and posts it to Pur/PurchaseOperation, closing the screen
 * when the result code is zero.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.mobile
import com.gb.huixiangshou.common.shopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.RFQSingBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_add_purchase_order.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddPurchaseOrderActivity : BaseActivity() {
    /**
     * Formats dates as "yyyy-MM-dd"; it is used only for the two defaults set to today, and the
     * date dialogs build their own formatter with the same pattern.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * 采购单
     */
    var sysid = ""
    //操作类型
    var type = ""
    /**
     * Both dates hold "yyyy-MM-dd" text; each date dialog writes its field and then copies it into
     * the matching text view when it is dismissed.
     */
    var startTime = ""
    var endTime = ""
    //供应商系统id
    var custnum = ""
    /**
     * Vendor name shown on the vendor button; custnum is the id that is actually sent as vendnum.
     */
    var cjc = ""
    /**
     * Set by the first setView call, so dates and vendor are copied from the server only once per
     * screen instance.
     */
    private var editLoaded = false
    /**
     * Detail lines chosen on PurchaseOrderListActivity, replaced as a whole by each RxBus message;
     * for Add they are sent as the order's detail.
     */
    private var allList = ArrayList<ShoppingCartBean>()
    override fun viewId(): Int = R.layout.activity_add_purchase_order

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        // Only "Edit" and "Add" are checked later: Edit loads and resends sysid, and Add requires
        // and sends the detail lines.
        type = intent.getStringExtra("type")
        if (type == "Edit") {
            sysid = intent.getStringExtra("sysid")
            lin_add_purchase_order_sjdh.visibility = View.VISIBLE
            head_title.text = "编辑采购单"
            getEditData(sysid)
        } else {
            head_title.text = "新增采购单"
        }


        // Both dates start as today's date, so an untouched Add form submits today for rq and rq1.
        startTime = sdf.format(Date())
        endTime = sdf.format(Date())
        tv_add_add_purchase_order_rq.text = startTime
        tv_add_add_purchase_order_rq1.text = endTime
        tv_add_add_purchase_order_rq.setOnClickListener {
            // The dismiss listener runs on either button, but startTime only changes on the
            // positive button, so cancelling shows the previous date again.
            createDialogTime("选择询价日期").setOnDismissListener {
                tv_add_add_purchase_order_rq.text = startTime
            }
        }
        tv_add_add_purchase_order_rq1.setOnClickListener {
            createDialogEndTime("选择请购日期").setOnDismissListener {
                tv_add_add_purchase_order_rq1.text = endTime
            }
        }

        //供应商选择
        tv_add_add_purchase_order_vendnum.setOnClickListener {
            val intent = Intent(this, SupplierListActivity::class.java)
            intent.putExtra("type", "AddPurchaseOrderActivity")
            // Request code 9 is matched in onActivityResult, together with result code 2, to pick
            // up the vendor.
            startActivityForResult(intent, 9)
        }
        //明细列表
        tv_add_add_purchase_order_detail.setOnClickListener {
            if (tv_add_add_purchase_order_vendnum.text.toString().trim() != "") {
                val intent = Intent(this, PurchaseOrderListActivity::class.java)
                // The "selectList" flag is non-empty only when lines were already chosen; the
                // current list is passed as well, so the list screen can start from it.
                val selectList = if (allList.isNotEmpty()) {
                    "selectList"
                } else {
                    ""
                }
                intent.putExtra("type", type)
                intent.putExtra("sysid", sysid)
                intent.putExtra("selectList", selectList)
                intent.putParcelableArrayListExtra("allList", allList)
                // Started without a result; the chosen lines come back through the RxBus
                // subscription below instead.
                startActivity(intent)
            } else {
                shortToast(this, "请选择厂商")
            }
        }


        //提交采购单
        btn_add_add_purchase_order.setOnClickListener {
            if (isCreate()) {
                getData()
            }
        }

        // Listens on the "AddPurchaseOrderActivity" channel; the subscription is stored in
        // disposableList together with the request subscriptions.
        RxBus.getInstance().toObservable("AddPurchaseOrderActivity", Map::class.java)
                .subscribe(object : Observer<Map<*, *>> {
                    override fun onSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onNext(it: Map<*, *>) {
                        // The posted map must hold an ArrayList of ShoppingCartBean under
                        // "selectList", because the unchecked cast assumes it; the count label
                        // then shows the number of lines.
                        allList = it.get("selectList") as ArrayList<ShoppingCartBean>
                        tv_add_add_purchase_order_sl.text = allList.size.toString()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the server copy every time this screen comes back to the front, and setView then
        // updates the count shown here.
        if (type == "Edit") {
            getEditData(sysid)
        }
    }


    /**
     * 验证写入信息是否合格
     */
    fun isCreate(): Boolean {
        // A vendor is required in both modes; the detail list is checked only for Add, since Edit
        // sends no detail.
        tv_add_add_purchase_order_vendnum.text.let {
            if (it == null || it.isEmpty()) {
                shortToast(this, "请选择厂商")
                return false
            }
        }
        if (type == "Add") {
            if (allList.isEmpty()) {
                shortToast(this, "请选择明细列表")
                return false
            }
        }
        return true
    }


    fun createDialogTime(title: String): AlertDialog {
        val chargeView = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        // The calendar starts on today and gets today as its minimum date.
        chargeView.mcv.setSelectedDate(Calendar.getInstance())
        chargeView.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
                .setTitle(title)
                .setCustomView(chargeView)
                .setPositiveButton({
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val str = sdf.format(chargeView.mcv.selectedDate.date)
                    startTime = str
                    dismiss()
                })
                .setNegativeButton({
                    dismiss()
                }).create()
        dialog?.show()
        return dialog
    }

    /**
     * Same as createDialogTime, but the positive button writes endTime for the rq1 field.
     */
    fun createDialogEndTime(title: String): AlertDialog {
        val chargeView = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        chargeView.mcv.setSelectedDate(Calendar.getInstance())
        chargeView.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
                .setTitle(title)
                .setCustomView(chargeView)
                .setPositiveButton({
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val str = sdf.format(chargeView.mcv.selectedDate.date)
                    endTime = str
                    dismiss()
                })
                .setNegativeButton({
                    dismiss()
                }).create()
        dialog?.show()
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both extras must be present on a result with code 2, because data is dereferenced with
        // !!.
        if (requestCode == 9 && resultCode == 2) {
            custnum = data!!.getStringExtra("custnum")
            cjc = data.getStringExtra("cjc")
            tv_add_add_purchase_order_vendnum.text = cjc
        }
    }

    /**
     * 获取写入参数
     */
    fun getJson(): AddInquiryFormBean {
        val addInquiryForm = AddInquiryFormBean()
        if (type == "Edit") {
            // sysid must be a decimal integer string here, or toInt throws NumberFormatException.
            addInquiryForm.sysid = sysid.toInt()
        }
        addInquiryForm.shopid = shopid
        addInquiryForm.inputxm = mobile
        // The dates are read from the text views, not from startTime and endTime; the dismiss
        // listeners and setView keep the two in step.
        addInquiryForm.rq = tv_add_add_purchase_order_rq.text.toString()
        addInquiryForm.rq1 = tv_add_add_purchase_order_rq1.text.toString()
        addInquiryForm.vendnum = custnum
        return addInquiryForm
    }

    /**
    创建采购单
     */
    private fun getData() {
        val dialogView = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = type
        baseBean.basedata = baseData
        baseBean.dataList = getJson()
        baseBean.getSign()
        if (type == "Add") {
            // For Add, dataList is replaced after getSign by a new bean that also carries allList
            // as detail; Edit keeps the bean set above, with no detail.
            val aa = getJson()
            aa.detail = allList
            baseBean.dataList = aa
        }
        LogUtil.d("==baseBean" + baseBean)
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur",
                "PurchaseOperation", baseBean)
                .compose(Transformer.switchSchedulers(dialogView))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialogView) {
                    override fun onError(errorMsg: String) {
                        shortToast(this@AddPurchaseOrderActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        // Code 0 closes the screen; the returned list is not read.
                        if (it.code == 0) {
                            finish()
                        } else {
                            shortToast(this@AddPurchaseOrderActivity, it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                })
    }

    /**
    查询编辑采购单详情
     */
    private fun getEditData(sysid: String) {
        val dialogView = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // Reads table pur_dgd with all columns; para5 is a JSON object whose keys match the @sysid
        // and @shopid names used in the para3 condition.
        baseData.para1 = "pur_dgd"
        baseData.para2 = "*"
        baseData.para3 = "sysid=@sysid and shopid=@shopid"
        baseData.para5 = "{\"sysid\":\"${sysid}\",\"shopid\":\"${shopid}\"}"
        baseBean.basedata = baseData
        baseBean.getSign()
        LogUtil.d("==baseBean" + baseBean)
        NewRetrofitUtil.getApi().getRFQSingBeanRequest("Sys",
                "DataFind", baseBean)
                .compose(Transformer.switchSchedulers(dialogView))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<RFQSingBean>>>(
                        this, dialogView
                ) {
                    override fun onError(errorMsg: String) {
                        shortToast(this@AddPurchaseOrderActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<RFQSingBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // A code-0 reply with an empty list leaves the form as it is.
                            it.data.firstOrNull()?.let { bean -> setView(bean) }
                        } else {
                            shortToast(this@AddPurchaseOrderActivity, it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                })
    }

    /**
    描述：显示编辑采购单详情
     */
    fun setView(data: RFQSingBean) {
        tv_add_purchase_order_sjdh.text = data.dgdh
        tv_add_add_purchase_order_sl.text = data.zsl.toString()
        // Dates and vendor are taken from the saved order only on the first load, so later reloads
        // keep the values chosen on this screen.
        if (editLoaded) return
        editLoaded = true
        // The text is cut just after the two characters that follow the last hyphen. For a value
        // shaped like "yyyy-MM-dd HH:mm:ss", the last hyphen is at index 7, so substring(0, 10)
        // keeps "yyyy-MM-dd".
        startTime = data.rq.substring(0, data.rq.lastIndexOf("-") + 3)
        endTime = data.rq1.substring(0, data.rq1.lastIndexOf("-") + 3)
        tv_add_add_purchase_order_rq.text = startTime
        tv_add_add_purchase_order_rq1.text = endTime
        // Vendor id and name are copied as a pair, as onActivityResult does, so the shown name
        // matches the id that is sent.
        custnum = data.custnum
        cjc = data.cjc
        tv_add_add_purchase_order_vendnum.text = cjc
    }

    /**
     * 新增采购单需要的json
     */
    data class AddInquiryFormBean(
            /**
             * 采购单明细
             */
            var detail: ArrayList<ShoppingCartBean>? = null,
            var inputxm: String = "",
            /**
             * 开始日期
             */
            var rq: String = "",
            /**
             * 截至日期
             */
            var rq1: String = "",
            var shopid: String = "",
            /**
             * 系统id
             */
            var sysid: Int? = null,
            /**
             * 供应商系统id
             */
            var vendnum: String = ""
    )
}
