/*
 * Lets the user edit the seven receipt footer titles for the shop saved in preferences. When data
 * loads, the first row of the shop's settings is kept in info and its titles are shown in the text
 * fields. Tapping confirm runs post, which sends an Edit command built by postJson; the command
 * holds the edited titles plus every other field copied from info. An "OK" reply closes the
 * screen, and any other reply only shows a failure toast.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PosOtherInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pos_footer_setting.*

class POSFooterSetting: BaseActivity() {
    // Starts as a blank record and is replaced by the intent extra and then by a successful load.
    // postJson takes every non-title field from whichever record is current.
    var info = PosOtherInfo()
    // Read from preferences on first use, with an empty string if the key is absent. The same
    // value goes into both the query condition and the posted JSON.
    private val company by lazy(LazyThreadSafetyMode.NONE){getPrefer().getString("company","")}
    private val shopId by lazy(LazyThreadSafetyMode.NONE){getPrefer().getString("shopid","")}
    override fun viewId(): Int {
        return R.layout.activity_pos_footer_setting
    }

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.setText("小票页脚")
        head_navigation.onClick { finish() }

        // A missing extra makes this cast throw, because the target type is non-null.
        info = intent.getSerializableExtra("info") as PosOtherInfo

        // The single dummy item calls post once per tap, so each tap sends another request.
        pos_footer_qd.onClick { IOsubscribe(Observable.just("").subscribeOn(Schedulers.computation()), Consumer { post() }) }
    }

    fun post() {
        IOsubscribe(
            HTTPUtil.postParams(
                mapOf(
                    "Method" to "DataProcess_New",
                    "strJson" to postJson(),
                    "bPhoto" to "",
                    "CipherText" to Constant.CIPHERTEXT
                )
            ), Consumer {
            // Only the exact reply "OK" counts as success. Any other text leaves the screen open
            // so the user can try again.
            if (it == "OK") {
                shortToast("操作成功")
                this.finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    // Escapes user-entered text so it stays inside its JSON string value
    private fun jsonEscape(value: String): String {
        // Backslashes must be doubled before quotes are escaped, or the backslashes added for
        // quotes would be doubled too. For example, a"b\ becomes a"b\\ and then a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
    }

    // Each value is placed inside quotes in a string template. Only the seven titles pass through
    // jsonEscape, and CREATOR is always "admin".
    private fun postJson() :String{
        val company = company
        val shopId = shopId
        val pos_OrderPrintNum = info.getPOS_OrderPrintNum()
        val pos_PassWorkPrintNum = info.getPOS_PassWorkPrintNum()
        val pos_MemberReceiptPrintNum = info.getPOS_MemberReceiptPrintNum()
        val pos_ReceiptPrintNum = info.getPOS_ReceiptPrintNum()
        val pos_GiftPrintNum = info.getPOS_GiftPrintNum()
        val pos_CashBoxPrintNum = info.getPOS_CashBoxPrintNum()
        val pos_GuanDanPrintNum = info.getPOS_GuanDanPrintNum()
        val title1 = jsonEscape(post_footer_send.text.toString())
        val title2 = jsonEscape(pos_footer_jiaoban.text.toString())
        val title3 = jsonEscape(pos_footer_huiyuan.text.toString())
        val title4 = jsonEscape(pos_footer_putong.text.toString())
        val title5 = jsonEscape(pos_footer_yajin.text.toString())
        val title6 = jsonEscape(pos_footer_qianxiang.text.toString())

        // Only the seven footer titles come from the screen. Every other field is copied from the
        // loaded info, so the Edit command resends the whole record with just the titles changed.
        return  "\n" +
                "  {\"Command\":\"Edit\",\"TableName\":\"cms_commpara\",\"Data\":[{\"COMPANY\":\"$company\",\n" +
                "\"SHOPID\":\"$shopId\",\"CREATOR\":\"admin\",\"POS_OrderPrintNum\":\"$pos_OrderPrintNum\",\n" +
                "\"POS_PassWorkPrintNum\":\"$pos_PassWorkPrintNum\",\"POS_MemberReceiptPrintNum\":\"$pos_MemberReceiptPrintNum\",\n" +
                "\"POS_ReceiptPrintNum\":\"$pos_ReceiptPrintNum\",\"POS_GiftPrintNum\":\"$pos_GiftPrintNum\",\n" +
                "\"POS_CashBoxPrintNum\":\"$pos_CashBoxPrintNum\",\"POS_GuanDanPrintNum\":\"$pos_GuanDanPrintNum\",\n" +
                "\"POS_OrderTitle\":\"$title1\",\n" +
                "\"POS_PassWorkTitle\":\"$title2\",\"POS_MemberReceiptTitle\":\"$title3\",\n" +
                "\"POS_ReceiptTitle\":\"$title4\",\"POS_GiftTitle\":\"$title5\",\n" +
                "\"POS_CashBoxTitle\":\"$title6\",\"POS_GuanDanTitle\":\"${jsonEscape(pos_footer_guaqu.text.toString())}\",\n" +
                "\"POS_SeatShowQty\":\"${info.getPOS_SeatShowNumber()}\",\"POS_SeatHeight\":\"${info.getPOS_SeatHeight()}\",\n" +
                "\"POS_SeatWidth\":\"${info.getPOS_SeatWidth()}\",\"POS_BillHeight\":\"${info.getPOS_BillHeight()}\",\n" +
                "\"POS_BillWidth\":\"${info.getPOS_BillWidth()}\",\"POS_GoodShowQty\":\"${info.getPOS_GoodDisplay()}\",\n" +
                "\"POS_SeatShowOtherQty\":\"${info.getPOS_SeatShowOther()}\",\n" +
                "\"POS_RunModel\":\"${info.getPOS_RunModel()}\",\"POS_RoomMode\":\"${info.getPOS_RoomMode()}\",\n" +
                "\"POS_SendBillMode\":\"${info.getPOS_SendBillMode()}\",\"UDF01\":\"${info.getUDF01()}\",\n" +
                "\"POS_PrintMode\":\"${info.getPOS_PrintMode()}\",\"POS_CashBoxOpenWay\":\"${info.getPOS_CashBoxOpenWay()}\"}]}\n"
    }

    fun otherInfo(): Observable<BasePojo<PosOtherInfo>> {
        // Inside the condition, the server's separators are $=$ and $AND$, and \$ keeps Kotlin
        // from treating them as templates. With company C1 and shop S2, the condition is
        // A.COMPANY$=$C1$AND$A.SHOPID$=$S2. The left join matches on company, shop and UDF01
        // against DN001.
        var params = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "cms_commpara[A]||POSDN[B]{ left (A.company=B.company and A.shopid=B.shopid and A.UDF01=B.DN001)}",
            "SelectField" to "*",
            "Condition" to "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId",
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )

        // The anonymous subclass keeps the generic argument, so Gson can build
        // BasePojo<PosOtherInfo> and not raw maps.
        val type = object : TypeToken<BasePojo<PosOtherInfo>>() {}.type
        return HTTPUtil.fetchBasePojo(params, type)
    }

    override fun loadData() {
        super.loadData()
        IOsubscribe(otherInfo(), Consumer {
            // Only the first returned row is used, and an empty table makes this index throw. It
            // is kept in info, so a save posts its other settings back unchanged.
            info = it.dataSet.table[0]
            setView(it.dataSet.table[0])
        },Consumer {
            // Any load error closes the screen, so the form is never edited or saved without a
            // loaded record.
            shortToast("加载失败,请稍后再试")
            this.finish()
        })
    }

    // Fills only the title fields; the rest of the record stays as loaded into info.
    private fun setView(data: PosOtherInfo){
        post_footer_send.setText(data.getPOS_OrderTitle())
        pos_footer_jiaoban.setText(data.getPOS_PassWorkTitle())
        pos_footer_huiyuan.setText(data.getPOS_MemberReceiptTitle())
        pos_footer_putong.setText(data.getPOS_ReceiptTitle())
        pos_footer_yajin.setText(data.getPOS_GiftTitle())
        pos_footer_qianxiang.setText(data.getPOS_CashBoxTitle())
        pos_footer_guaqu.setText(data.getPOS_GuanDanTitle())
    }

}
