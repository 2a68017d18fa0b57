/*
 * Builds a screen for adding or editing one checkout mode record of table POSCM and sending it to
 * the server. initViews reads the "type" extra: "edit" fills the form from a parcelable
 * CheckoutMode through setView, and "add" preselects default yes/no answers. init then wires the
 * yes/no pairs and two picker dialogs so the shared fields (isCm*, cm017, cm011, isCC001) follow
 * what the widgets show. Tapping the classify code field loads POSCC rows into a drop-down whose
 * pick sets isCC001. Submit turns these fields into a JSON command in postJson and sends it
 * through HTTPUtil.c3, and only an "OK" reply closes the screen.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.POSCCAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CheckoutMode
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_checkout_mode_details.*

class CheckoutModeDetailsActivity : BaseActivity() {
    // Does nothing here; the form is filled from the intent in initViews, and the server is only
    // queried when the user taps.
    override fun loadData() {

    }

    override fun viewId(): Int {
        return R.layout.activity_checkout_mode_details
    }

    // Set only in edit mode, and postJson's edit branch reads its cM001 with !!, so it must be
    // present before an edit is submitted.
    var checkoutMode: CheckoutMode? = null

    private var checkoutModeTypeCache: BasePojo<CheckoutModeType>? = null

    // Read once from preferences on first access and then reused; a missing key gives an empty
    // string, which is sent as is.
    private val  company : String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company","") }
    private val  shopId : String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid","") }
    // Classify code sent as CM004, taken from the loaded record in setView or from a popup pick;
    // it stays empty if neither happens.
    private var isCC001 = ""
    // Each flag mirrors one yes/no pair of views and stays null until the add defaults, setView or
    // a tap assigns it.
    private var isCm018:Boolean? = null
    private var isCm008:Boolean? = null
    private var isCm023:Boolean? = null

    // Revenue type code "0" or "1", set only by showListDialog and read only by the add branch of
    // postJson.
    var cm017 = ""

    private var isCm019:Boolean? = null

    private var isCm022:Boolean? = null


    // Holds "add" or "edit" from the intent; any other value sets no defaults and makes postJson
    // return an empty string.
    var type=""
    // Created on first use and reused by every classify code popup.
    private val adapter by lazy { POSCCAdapter(R.layout.item_notice) }

    override fun initViews(savedInstanceState: Bundle?) {
        type = intent.getStringExtra("type")

        if (type == "edit") {
            // Edit mode needs a parcelable under "info"; setView then copies it into both the
            // views and the flags.
            checkoutMode = intent.extras.getParcelable("info")

            setView(checkoutMode!!)
        }
        // New records start with cm008 and cm019 answered yes and cm018, cm023 and cm022 answered
        // no, so every flag is non-null.
        if (type == "add"){
            is_no_cm018.isSelected = true
            is_yes_cm008.isSelected = true
            is_no_cm023.isSelected = true
            is_yes_cm019.isSelected = true
            is_no_cm022.isSelected = true

            isCm018 = false
            isCm008 = true
            isCm023 = false
            isCm019 = true
            isCm022 = false
        }

        head_title.text = "结账方式"

        head_navigation.onClick {
            finish()
        }

        checkout_mode_post.onClick {
            checkoutModePost()
        }
        checkout_classify_code.onClick {
            getGetCommSelectDataInfo3Data()
        }
        init()


    }
    // Each yes/no pair acts like a radio group: a tap selects its own view, clears the partner,
    // and stores the matching boolean.
    fun init() {
        checkout_revenue_type.onClick {
            showListDialog()
        }
        checkout_mode_cm011.onClick {
            showListDialogS()
        }
        is_yes_cm018.onClick {
            is_yes_cm018.isSelected = true
            is_no_cm018.isSelected = false
            isCm018 = true
        }

        is_no_cm018.onClick {
            is_no_cm018.isSelected = true
            is_yes_cm018.isSelected = false
            isCm018 = false
        }
        is_yes_cm008.onClick {
            is_yes_cm008.isSelected = true
            is_no_cm008.isSelected = false
            isCm008 = true
        }

        is_no_cm008.onClick {
            is_no_cm008.isSelected = true
            is_yes_cm008.isSelected = false
            isCm008 = false
        }
        is_yes_cm023.onClick {
            is_yes_cm023.isSelected = true
            is_no_cm023.isSelected = false
            isCm023 = true
        }

        is_no_cm023.onClick {
            is_no_cm023.isSelected = true
            is_yes_cm023.isSelected = false
            isCm023 = false
        }

        is_yes_cm019.onClick {
            is_yes_cm019.isSelected = true
            is_no_cm019.isSelected = false
            isCm019 = true
        }

        is_no_cm019.onClick {
            is_no_cm019.isSelected = true
            is_yes_cm019.isSelected = false
            isCm019 = false
        }
        is_yes_cm022.onClick {
            is_yes_cm022.isSelected = true
            is_no_cm022.isSelected = false
            isCm022 = true
        }

        is_no_cm022.onClick {
            is_no_cm022.isSelected = true
            is_yes_cm022.isSelected = false
            isCm022 = false
        }

    }

    // Face value type code "0" or "1", set only by showListDialogS and read only by the add
    // branch.
    var cm011 = ""

    // post runs inside the IOsubscribe callback of a one-item Observable that starts on the
    // computation scheduler.
    private fun checkoutModePost() {
        Observable.just("").subscribeOn(Schedulers.computation())
                .IOsubscribe {
                    post()
                }
    }

    private fun post() {
        // Shown before the request and dismissed in the reply callback.
        val dialog = progressAlert(this,"", "正在提交数据")

        // postJson is built twice, once for the log and once for the request; both read the
        // current views, so they match unless the form changes in between.
        Log.e("postJson",postJson())
        HTTPUtil.c3(
                mapOf(
                        "Method" to "DataProcess_New",
                        "strJson" to postJson(),
                        "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe {
            dialog.dismiss()

            // Only the exact reply "OK" counts as success; any other reply shows the failure toast
            // and leaves the form open.
            if (it == "OK") {
                shortToast("操作成功")
                finish()
            }else{
                shortToast("操作失败,请稍后再试")
            }

        }

    }

    private fun postJson(): String {


        // In add mode an empty CM013 is sent as "0", so a blank field gives "CM013":"0"; the edit
        // branch sends the field's own text.
        val text = if (checkout_mode_cm013.text.toString() == ""){
            "0"
        }else{
            checkout_mode_cm013.text.toString()
        }
        // The Boolean flags print as "true" or "false", or "null" if never set. Typed text is
        // escaped for the JSON; codes are placed into it unchanged.
        if (type == "add") {
            // Add sends the remembered codes cm017 and cm011, which stay empty unless their
            // dialogs were used.
            return """
             {"Command":"Add","TableName":"POSCM","Data":[{"SHOPID":"$shopId","CM002":"${jsonEscape(checkout_name.text)}",
"COMPANY":"$company", "CREATOR":"admin","CM017":"$cm017","CM004":"$isCC001","CM005":"${jsonEscape(checkout_mode_cm005.text)}",
"CM006":"${jsonEscape(checkout_mode_cm006.text)}","CM007":"${jsonEscape(checkout_mode_cm007.text)}",
"CM011":"$cm011","CM013":"${jsonEscape(text)}","CM018":"$isCm018",
"CM008":"$isCm008","CM023":"$isCm023","CM019":"$isCm019","CM022":"$isCm022"}]}"""
        }
        if (type == "edit"){
            // Edit adds CM001 from the loaded record and derives codes from the labels: "非营业收入"
            // gives CM017 "0" and any other label "1"; "可输入" gives CM011 "0" and any other label
            // "1".
            return """
             {"Command":"Edit","TableName":"POSCM","Data":[{"SHOPID":"$shopId","CM002":"${jsonEscape(checkout_name.text)}","CM001":"${checkoutMode!!.cM001}",
"COMPANY":"$company", "CREATOR":"admin","CM017":"${if (checkout_revenue_type.text == "非营业收入") "0" else "1"}","CM004":"$isCC001","CM005":"${jsonEscape(checkout_mode_cm005.text)}",
"CM006":"${jsonEscape(checkout_mode_cm006.text)}","CM007":"${jsonEscape(checkout_mode_cm007.text)}",
"CM011":"${if (checkout_mode_cm011.text == "可输入") "0" else "1"}","CM013":"${jsonEscape(checkout_mode_cm013.text)}","CM018":"$isCm018",
"CM008":"$isCm008","CM023":"$isCm023","CM019":"$isCm019","CM022":"$isCm022"}]}"""
        }

        return ""
    }

    // 转义用户输入，避免破坏JSON结构
    private fun jsonEscape(value: CharSequence) = value.toString().replace("\\", "\\\\").replace("\"", "\\\"")

    // Asks for every field of every POSCC row, with no condition, and parses the reply as
    // BasePojo<CheckoutModeType>.
    private fun checkoutModeTypeData(): Observable<BasePojo<CheckoutModeType>>
            = HTTPUtil.c3(generateC3(table = "POSCC", fields = "*", condition = ""), object : TypeToken<BasePojo<CheckoutModeType>>() {}.type)


    // Flags count as yes only when the stored text is exactly "True"; any other value, including
    // "true" or null, selects no.
    private fun setView(data: CheckoutMode) {
        checkout_classify_code.setText(data.cC002)
        // Keeps the record's classify code, so an edit that never opens the popup sends the same
        // CM004 back.
        isCC001 = data.cM004
        checkout_name.setText(data.cM002)
        // A cM017 of "0" shows the non-business label and any other value shows the business
        // label; cM011 below follows the same pattern.
        if (data.cM017 == "0") {
            checkout_revenue_type.setText("非营业收入")
        }else{
            checkout_revenue_type.setText("营业收入")
        }

        checkout_mode_cm005.setText(data.cM005)
        checkout_mode_cm006.setText(data.cM006)
        checkout_mode_cm007.setText(data.cM007)

        if (data.cM011 == "0") {
            checkout_mode_cm011.setText("可输入")
        }else{
            checkout_mode_cm011.setText("指定类型")
        }
        checkout_mode_cm013.setText(data.cM013)
        if (data.cM008 == "True") {
            is_yes_cm008.isSelected = true
            isCm008 = true
            is_no_cm008.isSelected = false
        }else{
            is_no_cm008.isSelected = true
            isCm008 = false
            is_yes_cm008.isSelected = false
        }
        if (data.cM018 == "True") {
            is_yes_cm018.isSelected = true
            isCm018 = true
            is_no_cm018.isSelected = false
        }else{
            is_no_cm018.isSelected = true
            isCm018 = false
            is_yes_cm018.isSelected = false
        }

        if (data.cM019 == "True") {
            is_yes_cm019.isSelected = true
            isCm019 = true
            is_no_cm019.isSelected = false
        }else{
            is_no_cm019.isSelected = true
            isCm019 = false
            is_yes_cm019.isSelected = false
        }
        if (data.cM022 == "True") {
            is_yes_cm022.isSelected = true
            isCm022 = true
            is_no_cm022.isSelected = false
        }else{
            is_no_cm022.isSelected = true
            isCm022 = false
            is_yes_cm022.isSelected = false
        }

        if (data.cM023 == "True") {
            is_yes_cm023.isSelected = true
            isCm023 = true
            is_no_cm023.isSelected = false
        }else{
            is_no_cm023.isSelected = true
            isCm023 = false
            is_yes_cm023.isSelected = false
        }

    }

    // The chosen index maps to a code and a label: 0 sets cm017 "0" with "非营业收入", and 1 sets "1"
    // with "营业收入".
    private fun showListDialog() {
        val listItems = arrayOf<CharSequence>("0 非营业收入", "1 营业收入")
        val listDialog= AlertDialog.Builder(this)
        listDialog.setTitle("营收类型")
        listDialog.setItems(listItems) { _, which ->
            when(which){
                0 -> {
                    cm017 = "0"
                    checkout_revenue_type.text = "非营业收入"
                }
                1 -> {
                    cm017 = "1"
                    checkout_revenue_type.text = "营业收入"
                }
            }

        }
        listDialog.show()
    }
    // The same mapping for face value type: index 0 sets cm011 "0" with "可输入", and index 1 sets
    // "1" with "指定类型".
    private fun showListDialogS() {
        val listItems = arrayOf<CharSequence>( "0 可输入", "1 指定类型")
        val listDialog= AlertDialog.Builder(this)
        listDialog.setTitle("面值类型")
        listDialog.setItems(listItems) { _, which ->
            when(which){
                0 -> {
                    cm011 = "0"
                    checkout_mode_cm011.text = "可输入"
                }
                1 -> {
                    cm011 = "1"
                    checkout_mode_cm011.text = "指定类型"
                }
            }

        }
        listDialog.show()
    }

    // Loads all POSCC rows through SystemCommService and parses them with Gson; the error handler
    // is empty, so a failed request shows nothing.
    private fun getGetCommSelectDataInfo3Data() {

        HTTPUtil.request("SystemCommService","GetCommSelectDataInfo3", mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "POSCC",
                "SelectField" to "*",
                "Condition" to "",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe({
                    val pojo = Gson().fromJson<BasePojo<CheckoutModeType>>(
                            it, object : TypeToken<BasePojo<CheckoutModeType>>() {}.type)

                    // The popup opens only when the reply carries a table.
                    pojo.dataSet.table?.let { createAreaPopupWindow(it) }

                }, {})
    }
    // The activity itself, used as the Context for inflating and for building the popup.
    val content = this
    // Assigned in createAreaPopupWindow before any item click can call dissmiss on it.
    private lateinit var mCustomPopWindow: CustomPopWindow

    // The list fills a popup as wide as lin_checkout_classify_code, dropped below that row at
    // offset 0, 20.
    fun createAreaPopupWindow(list: List<CheckoutModeType>) {
        val view = LayoutInflater.from(content).inflate(R.layout.pop_create_room, null)

        (view.findViewById<View>(R.id.rv_create_room) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(content)
            adapter = this@CheckoutModeDetailsActivity.adapter
        }
        adapter.setDatas(list)

        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(content).setView(view)
                .size(lin_checkout_classify_code.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(lin_checkout_classify_code, 0, 20)
        // The listener is set again each time the popup is built; a pick shows CC002 as the label,
        // stores CC001 as the code, and closes the popup.
        adapter.setOnItemClick {
            checkout_classify_code.text = it.CC002
            isCC001 = it.CC001
            mCustomPopWindow.dissmiss()
        }

    }

}
