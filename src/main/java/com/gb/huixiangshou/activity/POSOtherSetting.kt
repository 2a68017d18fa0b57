/*
 * Shows and edits one shop's POS settings, stored in a cms_commpara row. loadData fetches the
 * current row, and setView fills the edit texts. It also maps each stored mode code to a label and
 * caches the code in shopMode, b, c, d and e. The list dialogs and the WeiDanActivity result
 * overwrite those cached values. On confirm, checkInput blocks saving while any mode label still
 * shows the placeholder; post then sends postJson's Edit command and stores shopMode in
 * preferences only on an "OK" reply.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.pos.WeiDanActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PosOtherInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import kotlinx.android.synthetic.main.activity_pos_other_setting.*

class POSOtherSetting : BaseActivity(){
    // company and shopId are read from preferences on first use, defaulting to an empty string;
    // they scope both the fetch condition and the saved row.
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    override fun viewId() = R.layout.activity_pos_other_setting
    // DN001 comes from the fetched row or from the WeiDanActivity result and is sent as UDF01;
    // DN002 only feeds the other_weidane label.
    var DN001 : String? = null
    var DN002 : String? = null
    // b, c, d and e hold the codes sent as POS_RoomMode, POS_SendBillMode, POS_PrintMode and
    // POS_CashBoxOpenWay; setView and each dialog write a code and its label together.
    var b: String?=null
    var c: String?=null
    var d:String ?=null
    var e: String?=null
    var shopMode:String?=null
    // Replaced by the fetched row in loadData; postJson copies its print counts and titles
    // unchanged, so saving before the fetch returns sends whatever the fresh instance holds.
    var info = PosOtherInfo()
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "其它设置"
        head_navigation.onClick {
            finish()
        }

        other_pos_mode.onClick {
            showListDialog()
        }
        other_desk_display.onClick {
            showListDialog2()
        }
        pos_other.onClick {
            showListDialog3()
        }
        other_print_mode.onClick {
            showListDialog4()
        }
        other_cashbox_open_mode.onClick {
            showListDialog5()
        }
        operation_cancel.onClick {
            finish()
        }
        other_weidane.onClick {
            // Request code 12; onActivityResult checks neither the code nor the result code, so
            // any returned data intent updates DN001 and DN002.
            startActivityForResult(Intent(this, WeiDanActivity::class.java),12)
        }
        operation_enters.onClick {
            // Observable.just emits once, so post runs a single time per confirm that passes
            // checkInput.
            if (checkInput()){
                Observable.just("")
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer {
                            post()
                        })
            }
        }
    }

    internal fun post() {
        // The progress dialog is dismissed in the reply consumer before either outcome is handled.
        val dialog = progressAlert(this, "", "正在提交数据")
        HTTPUtil.c3(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
        )).IOsubscribe(Consumer {
            dialog.dismiss()
            // Only the exact reply "OK" counts as success; shopMode is written to preferences only
            // here, so a failed save leaves the locally stored mode as it was.
            if (it == "OK") {
                Log.e("==shopMode",shopMode)
                getPrefer(this).edit().putString("shopMode", shopMode).apply()
                shortToast(this, "操作成功")
                finish()
            } else {
                shortToast(this, "操作失败,请稍后再试")
            }
        })
    }

    // Quotes and escapes value.toString(), so quotes or line breaks in user text keep the template
    // valid JSON; a null becomes the string "null", not JSON null, and a number such as 3 becomes
    // "3".
    private fun jsonText(value: Any?): String = JSONObject.quote(value.toString())

    // Builds an Edit command for one cms_commpara row by string template; seat, bill and goods
    // sizes go as typed in the edit texts, and mode fields use the cached codes rather than the
    // labels.
    private fun postJson(): String = """
  {"Command":"Edit","TableName":"cms_commpara","Data":[{"COMPANY":${jsonText(company)},
"SHOPID":${jsonText(shopId)},"CREATOR":"admin","POS_OrderPrintNum":${jsonText(info.poS_OrderPrintNum)},
"POS_PassWorkPrintNum":${jsonText(info.poS_PassWorkPrintNum)},"POS_MemberReceiptPrintNum":${jsonText(info.poS_MemberReceiptPrintNum)},
"POS_ReceiptPrintNum":${jsonText(info.poS_ReceiptPrintNum)},"POS_GiftPrintNum":${jsonText(info.poS_GiftPrintNum)},
"POS_CashBoxPrintNum":${jsonText(info.poS_CashBoxPrintNum)},"POS_GuanDanPrintNum":${jsonText(info.poS_GuanDanPrintNum)},
"POS_OrderTitle":${jsonText(info.poS_OrderTitle)},
"POS_PassWorkTitle":${jsonText(info.poS_PassWorkTitle)},"POS_MemberReceiptTitle":${jsonText(info.poS_MemberReceiptTitle)},
"POS_ReceiptTitle":${jsonText(info.poS_ReceiptTitle)},"POS_GiftTitle":${jsonText(info.poS_GiftTitle)},
"POS_CashBoxTitle":${jsonText(info.poS_CashBoxTitle)},"POS_GuanDanTitle":${jsonText(info.poS_GuanDanTitle)},
"POS_SeatShowQty":${jsonText(other_room_paging.text)},"POS_SeatHeight":${jsonText(other_room_height.text)},
"POS_SeatWidth":${jsonText(other_room_width.text)},"POS_BillHeight":${jsonText(other_bill_height.text)},
"POS_BillWidth":${jsonText(other_bill_width.text)},"POS_GoodShowQty":${jsonText(other_display_paging_quantity.text)},
"POS_SeatShowOtherQty":${jsonText(other_room_paging_number.text)},
"POS_RunModel":${jsonText(shopMode)},"POS_RoomMode":${jsonText(b)},
"POS_SendBillMode":${jsonText(c)},"UDF01":${jsonText(DN001)},
"POS_PrintMode":${jsonText(d)},"POS_CashBoxOpenWay":${jsonText(e)}}]}
"""

    // Left-joins cms_commpara with POSDN on company, shop and UDF01 = DN001 so the row also
    // carries DN002; the condition uses $ as separators, e.g. company A and shop S give
    // A.COMPANY$=$A$AND$A.SHOPID$=$S.
    fun otherInfo(): Observable<BasePojo<PosOtherInfo>> = HTTPUtil.c3(mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "cms_commpara[A]||POSDN[B]{ left (A.company=B.company and A.shopid=B.shopid and A.UDF01=B.DN001)}",
            "SelectField" to "*",
            "Condition" to "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId",
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
    ), object : TypeToken<BasePojo<PosOtherInfo>>() {}.type)

    override fun loadData() {
        super.loadData()
        // Only the first row of the result table is used, for both info and the view; the error
        // consumer does nothing, so on failure the fields keep their layout text and info stays as
        // created.
        otherInfo().IOsubscribe(Consumer {
            info=it.dataSet.table[0]
            setView(it.dataSet.table[0])
        },Consumer {})
    }
    private fun setView(data: PosOtherInfo){
        other_weidane.text=data.dN002
        DN001=data.dN001
        // Numeric settings are shown through toString, and postJson reads them back from these
        // same edit texts.
        val POS_SeatShowNumber = data.poS_SeatShowNumber.toString()
        val POS_GoodDisplay = data.poS_GoodDisplay.toString()
        val POS_SeatShowOther = data.poS_SeatShowOther.toString()
        other_room_paging.setText(POS_SeatShowNumber)
        other_room_height.setText(data.poS_SeatHeight.toString())
        other_room_width.setText(data.poS_SeatWidth.toString())
        other_bill_height.setText(data.poS_BillHeight.toString())
        other_bill_width.setText(data.poS_BillWidth.toString())
        other_display_paging_quantity.setText(POS_GoodDisplay)
        other_room_paging_number.setText(POS_SeatShowOther)

        // Each stored code is matched against its known values; a match sets the label and cached
        // code, otherwise the label becomes the placeholder and the cache falls back to the first
        // code, so checkInput still blocks saving until the user picks.
        val POS_RunModel = data.poS_RunModel
        val POS_RoomMode = data.poS_RoomMode
        val POS_SendBillMode = data.poS_SendBillMode
        val POS_PrintMode = data.poS_PrintMode
        val POS_CashBoxOpenWay = data.poS_CashBoxOpenWay
        // e.g. a stored "03" sets the third label and shopMode "03"; an empty or unknown value
        // takes the else branch with shopMode "01".
        if (POS_RunModel.equals("01")){
            other_pos_mode.text="餐厅"
            shopMode="01"
        }else if (POS_RunModel.equals("02")){
            other_pos_mode.text="快餐"
            shopMode="02"
        }else if (POS_RunModel.equals("03")){
            other_pos_mode.text="商场"
            shopMode="03"
        }else if (POS_RunModel.equals("04")){
            other_pos_mode.text="生鲜"
            shopMode="04"
        }else {
            shopMode="01"
            other_pos_mode.text="请选择"
        }
        // Same scheme for the room mode with codes "0" to "2", cached in b.
        if (POS_RoomMode.equals("0")){
            other_desk_display.text="不显示"
            b="0"
        }else if (POS_RoomMode.equals("1")){
            b="1"
            other_desk_display.text="输入模式"
        }else if (POS_RoomMode.equals("2")){
            b="2"
            other_desk_display.text="选择模式"
        }else{
            b="0"
            other_desk_display.text="请选择"
        }
        // The send, print and cash box modes each accept only "0" or "1", cached in c, d and e.
        if (POS_SendBillMode.equals("0")){
            c="0"
            pos_other.text="付款前"
        }else if (POS_SendBillMode.equals("1")){
            c="1"
            pos_other.text="付款后"
        }else {
            c="0"
            pos_other.text="请选择"
        }
        if (POS_PrintMode.equals("0")){
            d="0"
            other_print_mode.text="直接打印"
        }else if (POS_PrintMode.equals("1")){
            d="1"
            other_print_mode.text="预览"
        }else{
            d="0"
            other_print_mode.text="请选择"
        }
        if (POS_CashBoxOpenWay.equals("0")){
            e="0"
            other_cashbox_open_mode.text="打印打开"
        }else if (POS_CashBoxOpenWay.equals("1")){
            e="1"
            other_cashbox_open_mode.text="直接打开"
        }else{
            e="0"
            other_cashbox_open_mode.text="请选择"
        }

    }
    // Runs for every returned activity, whatever the request or result code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data!=null){
            // getStringExtra returns null when the extra is absent, which would clear DN001 and
            // the label.
            DN001=data.getStringExtra("DN001")
            DN002=data.getStringExtra("DN002")
            other_weidane.text=DN002
        }
    }
    // Compares each label, not the cached code, with the placeholder and stops at the first unset
    // one with a toast.
    internal fun checkInput() : Boolean {
        if (other_pos_mode.text=="请选择"){
            shortToast(this,"请选择")
            return false
        }
        if (other_desk_display.text=="请选择"){
            shortToast(this,"请选择")
            return false
        }
        if (pos_other.text=="请选择"){
            shortToast(this,"请选择")
            return false
        }
        if (other_print_mode.text=="请选择"){
            shortToast(this,"请选择")
            return false
        }
        if (other_cashbox_open_mode.text=="请选择"){
            shortToast(this,"请选择")
            return false
        }
        return true
    }

    // The tapped index maps to the code printed at the start of each item, e.g. index 2 gives
    // "03"; dismissing the list without a choice leaves code and label unchanged.
    private fun showListDialog(){
        val items = arrayOf("01 餐厅","02 快餐","03 商场","04 生鲜")
        val listDialog = android.support.v7.app.AlertDialog.Builder(this@POSOtherSetting)
        listDialog.setTitle("POS模式")
        listDialog?.setItems(items, { dialog, which ->
            when(which){
                0 -> {
                    shopMode="01"
                    other_pos_mode.text = "餐厅"
                }
                1 ->{
                    shopMode="02"
                    other_pos_mode.text = "快餐"
                }
                2 ->{
                    shopMode="03"
                    other_pos_mode.text = "商场"
                }
                3 ->{
                    shopMode="04"
                    other_pos_mode.text = "生鲜"
                }
            }
        })
        listDialog?.show()
    }
    // Index 0 to 2 maps to room mode codes "0" to "2" in b.
    private fun showListDialog2(){
        val items = arrayOf("0 不显示","1 输入模式","2 选择模式")
        val listDialog = android.support.v7.app.AlertDialog.Builder(this@POSOtherSetting)
        listDialog.setTitle("桌台显示模式")
        listDialog?.setItems(items, { dialog, which ->
            when(which){
                0 -> {
                    b="0"
                    other_desk_display.text = "不显示"
                }
                1 -> {
                    b="1"
                    other_desk_display.text = "输入模式"
                }
                2 -> {
                    b="2"
                    other_desk_display.text = "选择模式"
                }
            }
        })
        listDialog?.show()
    }
    // Index 0 or 1 maps to send mode code "0" or "1" in c.
    private fun showListDialog3(){
        val items = arrayOf("0 付款前","1 付款后")
        val listDialog = android.support.v7.app.AlertDialog.Builder(this@POSOtherSetting)
        listDialog.setTitle("送单方式")
        listDialog?.setItems(items, { dialog, which ->
            when(which){
                0 -> {
                    c="0"
                    pos_other.text = "付款前"
                }
                1 -> {
                    c="1"
                    pos_other.text = "付款后"
                }
            }
        })
        listDialog?.show()
    }
    // Index 0 or 1 maps to print mode code "0" or "1" in d.
    private fun showListDialog4(){
        val items = arrayOf("0 直接打印","1 预览")
        val listDialog = android.support.v7.app.AlertDialog.Builder(this@POSOtherSetting)
        listDialog.setTitle("打印模式")
        listDialog?.setItems(items, { dialog, which ->
            when(which){
                0 -> {
                    d="0"
                    other_print_mode.text = "直接打印"
                }
                1 -> {
                    d="1"
                    other_print_mode.text = "预览"
                }
            }
        })
        listDialog?.show()
    }
    // Index 0 or 1 maps to cash box code "0" or "1" in e.
    private fun showListDialog5(){
        val items = arrayOf("0 打印打开","1 直接打开")
        val listDialog = android.support.v7.app.AlertDialog.Builder(this@POSOtherSetting)
        listDialog.setTitle("钱箱打开方式")
        listDialog?.setItems(items, { dialog, which ->
            when(which){
                0 -> {
                    e="0"
                    other_cashbox_open_mode.text = "打印打开"
                }
                1 -> {
                    e="1"
                    other_cashbox_open_mode.text = "直接打开"
                }
            }
        })
        listDialog?.show()
    }

}
