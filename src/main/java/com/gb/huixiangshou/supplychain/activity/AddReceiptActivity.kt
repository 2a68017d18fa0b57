/*
 * Runs a form that creates or edits a goods-receipt record and posts it to the server's
 * "PurGoodsOperation" call. It gathers a supplier from a picker screen, a date from a calendar
 * dialog, and a list of chosen goods sent back over RxBus. The "type" extra read in initViews
 * picks edit mode or add mode, and that choice shapes both the validation and the request body. In
 * edit mode the stored record is loaded by sysid on start and again on each restart, but supplier
 * and date are copied from it only once. Network and RxBus subscriptions are added to
 * disposableList.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getMobile
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.ReceiptBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_add_receipt.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddReceiptActivity : BaseActivity() {

    /**
     * Request payload. sysid is filled only in edit mode and detail only in add mode, so whichever
     * does not apply stays null.
     */
    data class AddInquiryFormBean(
        var detail: ArrayList<ShoppingCartBean>? = null,
        var inputxm: String = "",
        var rq: String = "",
        var zkrq: String = "",
        var shopid: String = "",
        var sysid: Int? = null,
        var vendnum: String = ""
    )

    /**
     * Uses the same pattern as the calendar dialog, so the label always shows a date such as
     * four-digit year, month and day joined by hyphens.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Comes from the intent in edit mode and is turned into an Int in getJson, so it must hold
     * digits there.
     */
    var sysid = ""
    var type: String = ""
    var startTime: String = ""

    /**
     * custnum is sent as vendnum, while cjc is only the name shown on the supplier field.
     */
    var custnum = ""
    var cjc = ""
    /**
     * Set by the first setView so later reloads do not overwrite the supplier and date picked on
     * this screen.
     */
    private var editLoaded = false

    /**
     * Replaced as a whole by each RxBus message and handed to ReceiptListActivity so that screen
     * can show the current selection.
     */
    private var allList: java.util.ArrayList<ShoppingCartBean> = arrayListOf()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        // Only "Edit" loads a record. The later checks and the detail payload look for "Add", so
        // any other value gets neither.
        type = intent.getStringExtra("type")
        if (type == "Edit") {
            sysid = intent.getStringExtra("sysid")
            lin_add_receipt_sjdh.visibility = View.VISIBLE
            head_title.text = "编辑进货单"
            getEditData(sysid)
        } else {
            head_title.text = "新增进货单"
        }

        startTime = sdf.format(Date())
        tv_add_receipt_rq.text = startTime
        // The dismiss listener copies startTime to the label, so cancelling the dialog brings back
        // the last confirmed date.
        tv_add_receipt_rq.setOnClickListener {
            createDialogTime("选择进货日期")
                    .setOnDismissListener { tv_add_receipt_rq.text = startTime }
        }
        tv_add_receipt_vendnum.setOnClickListener {
            val intent = Intent(this, SupplierListActivity::class.java)
            intent.putExtra("type", "AddReceiptActivity")
            // Request code 9 is matched in onActivityResult.
            startActivityForResult(intent, 9)
        }
        tv_add_receipt_detail.setOnClickListener {
            val trim = tv_add_receipt_vendnum.text.trim()
            if (!trim.isEmpty()) {
                val intent = Intent(this, ReceiptListActivity::class.java)
                // A non-empty flag tells the list screen that a selection already exists.
                val selectList = if (allList.isNotEmpty()) "selectList" else ""
                intent.putExtra("type", type)
                intent.putExtra("sysid", sysid)
                intent.putExtra("selectList", selectList)
                intent.putParcelableArrayListExtra("allList", allList)
                startActivity(intent)
            } else {
                shortToast(this, "请选择厂商")
            }
        }
        btn_add_receipt.setOnClickListener {
            if (isCreate()) getData()
        }

        //选择商品列表购物车
        RxBus.getInstance().toObservable("AddReceiptActivity", Map::class.java)
                .subscribe(object : io.reactivex.Observer<Map<*, *>> {
                    // The count shown is the number of list entries, not a total quantity.
                    override fun onNext(it: Map<*, *>) {
                        allList = it["selectList"] as ArrayList<ShoppingCartBean>
                        tv_add_receipt_sl.text = allList.size.toString()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Kept with the other disposables so it ends together with them.
                        disposableList += d
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the goods list reloads the record so the number and count refresh, while
        // editLoaded keeps the user's supplier and date.
        if (type == "Edit") getEditData(sysid)
    }

    /**
     * In edit mode an empty allList passes, since edit requests carry no detail list.
     */
    fun isCreate(): Boolean {
        val trim = tv_add_receipt_vendnum.text
        return when {
            trim.isNullOrEmpty() -> {
                shortToast(this, "请选择厂商"); false
            }
            type == "Add" && allList.isEmpty() -> {
                shortToast(this, "请选择明细列表"); false
            }
            else -> {
                true
            }
        }
    }

    //进货时间
    fun createDialogTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        view.mcv.setSelectedDate(Calendar.getInstance())
        // Sets the earliest selectable date to today, so past dates cannot be picked.
        view.mcv.state().edit().setMinimumDate(Calendar.getInstance()).commit()
        val dialog = CustomDialog.Builder(this)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    // Only the positive button changes startTime. The negative button just closes
                    // the dialog.
                    startTime = sdf.format(view.mcv.selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({ dismiss() })
                .create()
        dialog.show()
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only result code 2 from the supplier list is used. Other codes leave the supplier
            // unchanged.
            9 -> if (resultCode == 2) {
                custnum = data!!.getStringExtra("custnum")
                cjc = data.getStringExtra("cjc")
                tv_add_receipt_vendnum.text = cjc
            }
        }
    }

    fun getJson(): AddInquiryFormBean {
        val addInquiryFormBean = AddInquiryFormBean()
        if (type == "Edit") {
            addInquiryFormBean.sysid = sysid.toInt()
        }
        addInquiryFormBean.shopid = getShopid(this)
        addInquiryFormBean.inputxm = getMobile(this)
        addInquiryFormBean.rq = tv_add_receipt_rq.text.toString()
        // Both date fields get the displayed date, which after a confirmed pick equals startTime.
        addInquiryFormBean.zkrq = tv_add_receipt_rq.text.toString()
        addInquiryFormBean.vendnum = custnum
        return addInquiryFormBean
    }

    private fun getData() {
        val loadingDialog = createLoadingDialog(this)

        // 生成请求对象
        val baseRequest = BaseRequestBean<AddInquiryFormBean>()
        val baseData = BaseData()
        // The mode string goes to the server as para1, so "Add" and "Edit" pick the operation
        // there.
        baseData.para1 = type
        baseRequest.basedata = baseData
        baseRequest.dataList = getJson()
        getSign(baseRequest)
        // In add mode a new payload that includes allList as detail replaces the one set above.
        if (type == "Add") {
            val addInquiryFormBean = getJson()
            addInquiryFormBean.detail = allList
            baseRequest.dataList = addInquiryFormBean
        }
        LogUtil.d("==baseBean$baseRequest")

        NewRetrofitUtil.getApi()
                .getPaymentModeBeanRequest("Pur", "PurGoodsOperation", baseRequest)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, loadingDialog) {
                    override fun onSuccess(it: BaseResultBean<java.util.ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        // Code 0 closes the screen. Any other code keeps the form open and shows
                        // the server's message.
                        if (it.code == 0) finish() else shortToast(this@AddReceiptActivity, it.message)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@AddReceiptActivity, errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    private fun getEditData(sysid: String) {
        val loadingDialog = createLoadingDialog(this)

        // 生成请求对象
        val baseRequest = BaseRequestBean<Any>()
        val baseData = BaseData()
        // Queries table "pur_jfd" for all columns, using named parameters that are filled from the
        // JSON in para5.
        baseData.para1 = "pur_jfd"
        baseData.para2 = "*"
        baseData.para3 = "sysid=@sysid and shopid=@shopid"
        // The JSON string is built by concatenation. For example, sysid 15 produces a sysid value
        // of "15" next to the shop id.
        baseData.para5 = "{\"sysid\":\"" + sysid + "\",\"shopid\":\"" + getShopid(this) + "\"}"
        baseRequest.basedata = baseData
        getSign(baseRequest)
        LogUtil.d("==baseBean$baseRequest")

        NewRetrofitUtil.getApi()
                .getReceiptBeanRequest("Sys", "DataFind", baseRequest)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ReceiptBean>>>(this, loadingDialog) {
                    override fun onSuccess(it: BaseResultBean<java.util.ArrayList<ReceiptBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // A lookup that succeeds with an empty list leaves the form as it is.
                            it.data.firstOrNull()?.let { bean -> setView(bean) }
                        } else {
                            shortToast(this@AddReceiptActivity, it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@AddReceiptActivity, errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    fun setView(data: ReceiptBean) {
        // The number and count are refreshed on every load, unlike the fields after the guard.
        tv_add_receipt_sjdh.text = data.jfdh
        tv_add_receipt_sl.text = data.zsl.toString()
        // Supplier and date are taken from the saved receipt only on the first load, so later
        // reloads keep the values chosen on this screen.
        if (editLoaded) return
        editLoaded = true
        // Keeps the text up to two characters after the last hyphen. If that hyphen is at index 7,
        // substring(0, 10) keeps year, month and day and drops any time part.
        startTime = data.rq.substring(0, data.rq.lastIndexOf("-") + 3)
        tv_add_receipt_rq.text = startTime
        custnum = data.custnum
        cjc = data.cjc
        tv_add_receipt_vendnum.text = cjc
    }

    /**
     * The layout that BaseActivity inflates for this screen.
     */
    override fun viewId(): Int {
        return R.layout.activity_add_receipt
    }
}
