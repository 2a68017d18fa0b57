/*
 * Runs the screen that creates or edits a goods-return form for one supplier and submits it to the
 * purchase service. The "type" extra picks the mode: in Edit mode getEditData fetches the saved
 * header and setView fills it in, and this repeats on every onRestart. Three screens feed the
 * shared fields: the calendar dialog sets startTime, SupplierListActivity returns custnum and cjc,
 * and ReturnFormListActivity sends the chosen lines back over RxBus into allList. The submit
 * button runs isCreate and then getData, which builds the request body through getJson. All
 * subscriptions, including the RxBus one, are added to disposableList.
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
import com.gb.huixiangshou.model.ReceiptBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_add_return_form.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddReturnFormActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_add_return_form
    }
    /**
     * Same "yyyy-MM-dd" pattern as the calendar dialog, so the default date and a picked date look
     * alike.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Set only in Edit mode; getJson converts it to Int only in that mode, so the empty default is
     * never parsed.
     */
    var sysid: String = ""
    /**
     * Read from the launching intent, so the caller must always pass a "type" extra. Edit mode is
     * "Edit", and isCreate and getData test for "Add" explicitly.
     */
    var type: String = ""
    /**
     * Written by the dialog's positive button and by the first setView, then copied onto the date
     * label.
     */
    var startTime: String = ""
    /**
     * Supplier number sent as vendnum; cjc is the name shown on the supplier label.
     */
    var custnum: String = ""
    var cjc: String = ""
    /**
     * Guards setView so supplier and date come from the server only once per screen instance.
     */
    private var editLoaded = false
    /**
     * Replaced as a whole by each RxBus message; sent as the form's detail only in Add mode.
     */
    private var allList: ArrayList<ShoppingCartBean> = arrayListOf()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener { finish() }
        type = intent.getStringExtra("type")
        if (type == "Edit") {
            sysid = intent.getStringExtra("sysid")
            lin_add_return_form_sjdh.visibility = View.VISIBLE
            head_title.text = "编辑退货单"
            // Asynchronous; the header fields are filled later by setView.
            getEditData(sysid)
        } else {
            head_title.text = "新增退货单"
        }

        // Default is today; in Edit mode the first setView overwrites it with the saved date.
        startTime = sdf.format(Date())
        tv_add_return_form_rq.text = startTime

        tv_add_return_form_rq.setOnClickListener {
            // The dismiss listener runs after both OK and Cancel. Cancel leaves startTime
            // unchanged, so the label keeps its old value.
            createDialogTime("选择退货日期").setOnDismissListener {
                tv_add_return_form_rq.text = startTime
            }
        }

        tv_add_return_form_vendnum.setOnClickListener {
            val intentS = Intent(this, SupplierListActivity::class.java)
            intentS.putExtra("type", "AddReturnFormActivity")
            // Request code 9 is the only one onActivityResult handles.
            startActivityForResult(intentS, 9)
        }

        tv_add_return_form_detail.setOnClickListener {
            // Lines can only be picked after a supplier is chosen.
            if (tv_add_return_form_vendnum.text.toString().trim() != "") {
                val intentS = Intent(this, ReturnFormListActivity::class.java)
                var selectList = ""
                // Sends the flag string "selectList" only when earlier picks exist, so the list
                // screen knows to restore allList.
                if (!allList.isEmpty()) {
                    selectList = "selectList"
                }
                intentS.putExtra("type", type)
                intentS.putExtra("sysid", sysid)
                intentS.putExtra("selectList", selectList)
                intentS.putParcelableArrayListExtra("allList", allList)
                startActivity(intentS)
            } else {
                shortToast(this, "请选择厂商")
            }
        }

        btn_add_return_form.setOnClickListener {
            if (isCreate()) {
                getData()
            }
        }

        // The list screen posts under this key. The map's "selectList" entry becomes allList, and
        // its size is shown as the quantity.
        RxBus.getInstance().toObservable("AddReturnFormActivity", Map::class.java)
                .subscribe(object : Observer<Map<*, *>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onNext(t: Map<*, *>) {
                        allList = t["selectList"] as ArrayList<ShoppingCartBean>
                        tv_add_return_form_sl.text = "${allList.size}"
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Reloads the header after returning from another screen, so an edit shows the server's
     * current quantity. The date and vendor are only taken from the server on the first load.
     */
    override fun onRestart() {
        super.onRestart()
        if (type == "Edit") {
            getEditData(sysid)
        }
    }

    /**
     * A supplier is always required. Lines are required only when type is "Add", so Edit, or any
     * other type, passes with a supplier alone.
     */
    fun isCreate(): Boolean {
        if (tv_add_return_form_vendnum.text.isNullOrEmpty()) {
            shortToast(this, "请选择厂商")
        } else if (type == "Add") {
            if (allList.isEmpty()) {
                shortToast(this, "请选择明细列表")
            } else {
                return true
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Builds and shows the dialog, then returns it so the caller can attach a dismiss listener.
     * Today is both the preselected date and the minimum date, so past dates cannot be chosen.
     */
    fun createDialogTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)
        view.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(Calendar.getInstance())
        view.findViewById<MaterialCalendarView>(R.id.mcv).state().edit()
                .setMinimumDate(Calendar.getInstance())
                .commit()
        return CustomDialog.Builder(this)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val selectedDate = view.findViewById<MaterialCalendarView>(R.id.mcv).selectedDate
                    // Only OK writes startTime. The label is updated later by the caller's dismiss
                    // listener.
                    startTime = simpleDateFormat.format(selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({
                    dismiss()
                }).create().run {
                    show()
                    this
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only the supplier screen's result code 2. In that case data is assumed to be
        // non-null and to carry both extras.
        if (requestCode == 9 && resultCode == 2) {
            custnum = data!!.getStringExtra("custnum")
            cjc = data.getStringExtra("cjc")
            tv_add_return_form_vendnum.text = cjc
        }
    }

    /**
     * Builds the header with no lines. rq and zkrq both take the date label's text, and sysid is
     * set only in Edit mode.
     */
    fun getJson(): AddInquiryFormBean {
        return AddInquiryFormBean().apply {
            if (type == "Edit") {
                sysid = this@AddReturnFormActivity.sysid.toInt()
            }
            shopid = getShopid(this@AddReturnFormActivity)
            inputxm = getMobile(this@AddReturnFormActivity)
            rq = tv_add_return_form_rq.text.toString()
            zkrq = tv_add_return_form_rq.text.toString()
            vendnum = custnum
        }
    }

    /**
     * detail stays null unless getData fills it for an Add.
     */
    data class AddInquiryFormBean(var detail: ArrayList<ShoppingCartBean>? = null,
                                  var inputxm: String = "",
                                  var rq: String = "",
                                  var zkrq: String = "",
                                  var shopid: String = "",
                                  var sysid: Int? = null,
                                  var vendnum: String = "")

    /**
     * 提交新增或编辑的退货单
     */
    private fun getData() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<AddInquiryFormBean>()
        baseBean.basedata = BaseData().apply {
            // para1 tells the server which operation to run ("Add" or "Edit").
            para1 = type
        }
        baseBean.dataList = getJson()
        /**
         * getSign runs while dataList is the header without lines. For an Add, dataList is then
         * replaced by a new getJson() bean that carries allList.
         */
        getSign(baseBean)

        if (type == "Add") {
            baseBean.dataList = getJson().apply {
                detail = allList
            }
        }
        LogUtil.d("==baseBean" + baseBean)
        /**
         * On code 0 the screen closes. Any other code shows the server's message and keeps the
         * form open.
         */
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur", "PurGoodsReturnOperation", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, loadingDialog) {
                    override fun getDisposable(disposable: Disposable) {
                        disposableList.add(disposable)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@AddReturnFormActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            finish()
                        } else {
                            shortToast(this@AddReturnFormActivity, it.message)
                        }
                    }
                })
    }

    /**
     * 编辑退货单 獲取內容
     */
    private fun getEditData(sysid: String) {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().apply {
            para1 = "pur_jtfd"
            para2 = "*"
            para3 = "sysid=@sysid and shopid=@shopid"
            // Values for the @sysid and @shopid placeholders in para3. For example, sysid "12" and
            // shop "S1" give {"sysid":"12","shopid":"S1"}.
            para5 = "{\"sysid\":\"$sysid\",\"shopid\":\"${getShopid(this@AddReturnFormActivity)}\"}"
        }
        getSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        // Queries table pur_jtfd for all columns, filtered to this return and this shop.
        NewRetrofitUtil.getApi().getReceiptBeanRequest("Sys", "DataFind", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ReceiptBean>>>(this, loadingDialog) {
                    override fun getDisposable(disposable: Disposable) {
                        disposableList.add(disposable)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@AddReturnFormActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ReceiptBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // Uses only the first row; an empty result leaves the form as it is.
                            it.data.firstOrNull()?.let { bean -> setView(bean) }
                        } else {
                            shortToast(this@AddReturnFormActivity, it.message)
                        }
                    }
                })
    }

    /**
     * The return number and total quantity (zsl) are refreshed on every load. Only the fields
     * below the guard are protected by editLoaded.
     */
    fun setView(data: ReceiptBean) {
        tv_add_return_form_sjdh.text = data.jtfdh
        tv_add_return_form_sl.text = data.zsl.toString()
        // Supplier and date are taken from the saved return only on the first load, so later
        // reloads keep the values chosen on this screen.
        if (editLoaded) return
        editLoaded = true
        // Keeps text up to two characters past the last '-'. For a value shaped "yyyy-MM-dd
        // HH:mm:ss", the last '-' is at 7, so substring(0, 10) gives "yyyy-MM-dd".
        startTime = data.rq.substring(0, data.rq.lastIndexOf("-") + 3)
        tv_add_return_form_rq.text = startTime
        custnum = data.custnum
        cjc = data.cjc
        tv_add_return_form_vendnum.text = cjc
    }
}
