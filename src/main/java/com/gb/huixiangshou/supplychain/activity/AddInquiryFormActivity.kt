/*
 * Drives a screen that creates a new inquiry form or edits an existing one, chosen by the "type"
 * intent extra ("Add" or "Edit"). In Edit mode it loads the saved record through getEditData and
 * fills the form through setView, and it reloads on every restart. The user picks two dates in
 * calendar dialogs, a supplier through SupplierListActivity, and detail items through
 * ShoppingCartActivity, which sends the chosen list back over RxBus. Submitting runs isCreate,
 * then getData, which posts the form; on success the screen closes. The dialogs and the RxBus
 * callback share the fields startTime, endTime, custnum and allList with the submit path.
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
import com.gb.huixiangshou.common.getMobile
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.RFQSingBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_add_inquiry_form.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddInquiryFormActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_add_inquiry_form
    }
    /**
     * Formats the default dates for today as yyyy-MM-dd, the same pattern the dialogs and setView
     * produce.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    var sysid = "" //单号
    /**
     * Read from the intent and compared only against "Edit" and "Add", so it selects the load, the
     * validation and the payload shape.
     */
    var type: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var custnum: String = "" //供应商ID
    var cjc = "" //供应商名称
    /**
     * Set by the first setView so that later reloads from onRestart do not overwrite dates or a
     * supplier the user has since changed.
     */
    private var editLoaded = false
    /**
     * Detail items the user has chosen, replaced whole by each RxBus event; they are passed to the
     * cart screen and sent only when adding.
     */
    private var allList = arrayListOf<ShoppingCartBean>()
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        // Callers must supply the "type" extra, because it is assigned to a non-null String.
        type = intent.getStringExtra("type")
        if (type == "Edit") {
            sysid = intent.getStringExtra("sysid")
            lin_add_inquiry_form_sjdh.visibility = View.VISIBLE
            head_title.text = "编辑询价单"
            getEditData(sysid)
        } else {
            head_title.text = "新增询价单"
        }
        // Both dates default to today; in Edit mode setView later replaces them once the load
        // returns.
        startTime = sdf.format(Date())
        endTime = sdf.format(Date())
        tv_add_add_inquiry_form_rq.text = this.startTime
        tv_add_add_inquiry_form_rq1.text = this.endTime
        tv_add_add_inquiry_form_rq.setOnClickListener {
            val dialog = createDialogTime("选择询价日期")
            // The positive button only writes startTime, so this listener copies it to the label;
            // cancelling rewrites the previous value.
            dialog.setOnDismissListener {
                tv_add_add_inquiry_form_rq.text = this.startTime
            }
        }
        tv_add_add_inquiry_form_rq1.setOnClickListener {
            val dialog = createDialogEndTime("选择请购日期")
            dialog.setOnDismissListener {
                tv_add_add_inquiry_form_rq1.text = this.endTime
            }
        }
        tv_add_add_inquiry_form_vendnum.setOnClickListener {
            val intent = Intent(this, SupplierListActivity::class.java)
            intent.putExtra("type", "AddInquiryFormActivity")
            // Request code 9 is the one onActivityResult matches to read the chosen supplier.
            startActivityForResult(intent, 9)
        }
        tv_add_add_inquiry_form_detail.setOnClickListener {
            // Opening the detail list requires a supplier, judged by the label text being
            // non-blank.
            if (tv_add_add_inquiry_form_vendnum.text.toString().trim() != "") {
                val intent = Intent(this, ShoppingCartActivity::class.java)
                var selectList = ""
                // The marker "selectList" tells the cart screen that allList carries an earlier
                // selection; otherwise an empty string is sent.
                if (allList.isNotEmpty()) {
                    selectList = "selectList"
                }
                intent.putExtra("type", type)
                intent.putExtra("sysid", sysid)
                intent.putExtra("selectList", selectList)
                intent.putParcelableArrayListExtra("allList", allList)
                startActivity(intent)
            } else {
                shortToast(this, "请选择厂商")
            }

        }
        btn_add_add_inquiry_form.setOnClickListener {
            if (isCreate()) {
                getData()
            }
        }
        RxBus.getInstance().toObservable("AddInquiryFormActivity", Map::class.java)
            .subscribe(object : Observer<Map<*, *>> {
                override fun onSubscribe(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onNext(t: Map<*, *>) {
                    // The event map must hold an ArrayList of ShoppingCartBean under "selectList";
                    // the count label shows its size.
                    allList = t["selectList"] as ArrayList<ShoppingCartBean>
                    tv_add_add_inquiry_form_sl.text = allList.size.toString()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

    }

    /**
     * Refetches in Edit mode so the form number and total count reflect changes made on the cart
     * screen, while editLoaded keeps the user's edits.
     */
    override fun onRestart() {
        super.onRestart()
        if (type == "Edit") {
            getEditData(sysid)
        }
    }

    /**
     * A supplier is always required; an empty detail list blocks only Add, because an edited form
     * already has its items on the server.
     */
    fun isCreate(): Boolean {
        var isFlag = true
        if (tv_add_add_inquiry_form_vendnum.text.isNullOrEmpty()) {
            shortToast(this, "请选择厂商")
            isFlag = false
        } else if (type == "Add" && allList.isEmpty()) {
            shortToast(this, "请选择明细列表")
            isFlag = false

        }
        return isFlag
    }

    fun createDialogTime(title: String): AlertDialog {

        val v = LayoutInflater.from(this).inflate(
            R.layout.dialog_calendar,
            null, false
        )
        // The calendar opens on today and its minimum date is today, so past dates cannot be
        // picked.
        v.mcv.setSelectedDate(Calendar.getInstance())
        v.mcv.state()
            .edit()
            .setMinimumDate(Calendar.getInstance())
            .commit()

        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(v)
            .setPositiveButton(
                {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val startDate = v.mcv.selectedDate
                    // Only the field changes here; the dismiss listener set by the caller updates
                    // the label.
                    this@AddInquiryFormActivity.startTime = sdf.format(startDate.date)
                    dismiss()
                })
            .setNegativeButton({
                dismiss()
            })
            .create()

        dialog.show()
        return dialog
    }

    fun createDialogEndTime(title: String): AlertDialog {

        val v = LayoutInflater.from(this).inflate(
            R.layout.dialog_calendar,
            null, false
        )
        v.mcv.setSelectedDate(Calendar.getInstance())
        v.mcv.state()
            .edit()
            .setMinimumDate(Calendar.getInstance())
            .commit()

        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(v)
            .setPositiveButton(
                {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val startDate = v.mcv.selectedDate
                    // Same flow as createDialogTime, but the choice is stored in endTime for the
                    // second date label.
                    this@AddInquiryFormActivity.endTime = sdf.format(startDate.date)
                    dismiss()
                })
            .setNegativeButton({
                dismiss()
            })
            .create()

        dialog.show()
        return dialog
    }

    /**
     * 厂商信息获取
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 from request 9 carries custnum and cjc; any other result leaves the
        // supplier unchanged.
        if (requestCode == 9 && resultCode == 2) {
            custnum = data!!.getStringExtra("custnum")
            cjc = data.getStringExtra("cjc")
            tv_add_add_inquiry_form_vendnum.text = cjc
        }
    }

    /**
     * 封装参数
     */
    fun getJson(): AddInquiryFormBean {
        val bean = AddInquiryFormBean()
        if (type == "Edit") {
            // sysid must be numeric in Edit mode, or toInt throws; in Add it stays null.
            bean.sysid = sysid.toInt()
        }
        bean.shopid = getShopid(this)
        bean.inputxm = getMobile(this)
        // Dates are read from the labels, so they are whatever the dialogs or setView last
        // displayed.
        bean.rq = tv_add_add_inquiry_form_rq.text.toString()
        bean.rq1 = tv_add_add_inquiry_form_rq1.text.toString()
        bean.vendnum = custnum
        return bean
    }

    private fun getData() {
        val dialog = createLoadingDialog(this)
        val baseData: BaseData = BaseData().apply {
            // para1 carries the type so the InquiryOperation call can tell an add from an edit.
            para1 = this@AddInquiryFormActivity.type
        }
        val baseBean: BaseRequestBean<AddInquiryFormBean> = BaseRequestBean<AddInquiryFormBean>().apply {
            this.basedata = baseData
            this.dataList = getJson()
        }
        getSign(baseBean)
        // For Add, dataList is replaced with a fresh bean that also carries allList; Edit sends no
        // detail list.
        if (type == "Add") {
            val addInquiryFormBean = getJson()
            addInquiryFormBean.detail = allList
            baseBean.dataList = addInquiryFormBean
        }

        LogUtil.d("==baseBean$baseBean")
        // The response is typed as a list of PaymentModeBean, but only code and message are read.
        val call = NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "InquiryOperation", baseBean)

        call.compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, dialog) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {

                    LogUtil.d(result.toString())
                    // Code 0 means the operation succeeded and the screen closes; any other code
                    // shows the server's message and keeps the form open.
                    if (result.code == 0) {
                        finish()

                    } else {
                        shortToast(this@AddInquiryFormActivity, result.message)
                    }
                }

                override fun onError(errorMsg: String) {

                    shortToast(this@AddInquiryFormActivity, errorMsg)
                }
            })
    }

    /**
     * 获取询价单编辑数据
     */
    private fun getEditData(sysid: String?) {
        val dialog = createLoadingDialog(this)
        val baseData: BaseData = BaseData().apply {
            // Reads every column of pur_sjd filtered by sysid and shopid, with the parameter
            // values given as JSON in para5; for sysid "12" and shop "S1" para5 is
            // {"sysid":"12","shopid":"S1"}.
            para1 = "pur_sjd"
            para2 = "*"
            para3 = "sysid=@sysid and shopid=@shopid"
            para5 =  "{\"sysid\":\"${sysid}\",\"shopid\":\"${getShopid(this@AddInquiryFormActivity)}\"}"

        }
        val baseBean: BaseRequestBean<Any> = BaseRequestBean<Any>().apply {
            this.basedata = baseData
        }
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        val call = NewRetrofitUtil.getApi().getRFQSingBeanRequest("Sys", "DataFind", baseBean)

        call.compose(Transformer.switchSchedulers(dialog)).subscribe(
            object : NewCommonObserver<BaseResultBean<ArrayList<RFQSingBean>>>(this, dialog
            ) {

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<RFQSingBean>>) {

                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        // Only the first row is used; an empty result leaves the form unchanged.
                        result.data.firstOrNull()?.let { setView(it) }
                    } else {
                        shortToast(this@AddInquiryFormActivity, result.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@AddInquiryFormActivity, errorMsg)
                }
            })
    }

    fun setView(data: RFQSingBean) {

        tv_add_inquiry_form_sjdh.text = data.sjdh
        if (!editLoaded) {
            editLoaded = true
            // Keeps the text up to two characters after the last '-', so a value shaped
            // "YYYY-MM-DD hh:mm:ss" has its last dash at index 7 and yields the first 10
            // characters; fewer than two characters after that dash would throw.
            startTime = data.rq.substring(0, data.rq.lastIndexOf("-") + 3)
            endTime = data.rq1.substring(0, data.rq1.lastIndexOf("-") + 3)
            tv_add_add_inquiry_form_rq.text = startTime
            tv_add_add_inquiry_form_rq1.text = endTime
            this.custnum = data.custnum
            this.cjc = data.cjc
            tv_add_add_inquiry_form_vendnum.text = this.cjc
        }
        // The total quantity is refreshed on every load, unlike the fields guarded by editLoaded.
        tv_add_add_inquiry_form_sl.text = data.zsl.toString()

    }

    /**
     * Request payload for InquiryOperation; detail stays null in Edit, and sysid stays null in
     * Add.
     */
    data class AddInquiryFormBean(
        var detail: ArrayList<ShoppingCartBean>? = null,//订单明细
        var inputxm: String = "",//手机号
        var rq: String = "",//时间
        var rq1: String = "",
        var shopid: String = "",//门店id
        var sysid: Int? = null,
        var vendnum: String = ""//供应商id
    )
}
