package com.gb.huixiangshou.activity.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.getSign
import java.time.LocalDate

/**
 * Paid bills of shop 000001, made through the stand-in the way the shop's own counter (PosService,
 * shift B001) and its payment-code scanner (Order/ShopOrderPay) make them; and the rows of a list.
 */
object ShopBills {

    private fun pos(method: String, vararg fields: Pair<String, String>): String =
        TestBackend.await(HTTPUtil.posservice(method, mapOf("CipherText" to Constant.CIPHERTEXT, *fields)))

    /** today's business day opened, [qty] of [product] sold at the counter and paid by [kind]; the amount */
    fun sellAtCounter(billno: String, product: String = "010001", qty: Int = 1, kind: String = "0001"): String {
        pos("SetBusinessDate", "shopid" to "000001", "company" to "GB01", "shopday" to LocalDate.now().toString())
        val head = """{"SHOPID":"000001","SB002":"$billno","SB013":"13800000000","ClassesNo":"B001","DeviceNo":"D01"}"""
        check(pos("MerchantCreateBill", "possbJson" to head, "possbpJson" to """[{"SBP003":"1","SBP004":"$product","SBP009":"$qty"}]""") == "true")
        val amount = TestBackend.server.query("SELECT SB029 FROM POSSB WHERE SB002 = ?", billno).single()["SB029"].toString()
        check(pos("MerchantPayBill_new", "possbJson" to head, "pospcJson" to """[{"PC004":"$kind","PC008":"$amount","ClassesNo":"B001","DeviceNo":"D01"}]""") == "OK")
        return amount
    }

    /** a customer's WeChat payment code scanned for [amount] (the platform collects it for the shop) */
    fun scanPay(amount: String) {
        val bean = BaseRequestBean<Any>()
        bean.dataList = mapOf("shopid" to "000001", "paytype" to "", "amount" to amount.toDouble(), "authcode" to "134567890123456789")
        getSign(bean)
        check(TestBackend.await(NewRetrofitUtil.getApi().getStringRequest("Order", "ShopOrderPay", bean)).code == 0)
    }

    /** the list laid out on a phone-sized screen; its rows */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** the first row showing [text] */
    fun row(list: RecyclerView, text: String): View = rows(list).first { text in AppHost.texts(it) }

    /** the visible tile or row labelled [label] on the screen (its label's parent, which the screen routes on) */
    fun tile(screen: android.app.Activity, label: String): View {
        fun all(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(screen.window.decorView).first { it is android.widget.TextView && it.text.toString() == label && it.isShown }.parent as View
    }
}
