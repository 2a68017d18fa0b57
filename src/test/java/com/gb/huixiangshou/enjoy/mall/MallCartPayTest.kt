/*
 * Checks the cart and the cashier from end to end. Tests add goods through the product page, move
 * through the cart, order submission and payment screens with nextOf, and then read the backend
 * tables to confirm what was stored. The cashier helper serves both payment tests and leaves them
 * on the payment screen of a newly submitted order for 每日坚果. Amounts from the database are
 * compared with BigDecimal.compareTo, so 8 and 8.00 count as equal whatever scale the column
 * returns.
 */
package com.gb.huixiangshou.enjoy.mall

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.home.activity.OrderPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.math.BigDecimal

/** The cart's totals and ordering from it with delivery, and paying with points or WeChat at the cashier. */
@RunWith(RobolectricTestRunner::class)
class MallCartPayTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Reads a TextView's text as a plain String so it can be compared for equality.
     */
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** buys 每日坚果 and orders it; the cashier */
    private fun cashier(): OrderPaymentActivity {
        val submit = MallSteps.orderScreen("每日坚果")
        AppHost.click(submit.findViewById(R.id.btn_order_submission_Order))
        // The cast fails at once if submitting leads anywhere other than the payment screen.
        return nextOf(submit) as OrderPaymentActivity
    }

    @Test
    fun aTickedShopTotalsItsGoodsAndTheCartBecomesAnOrder() {
        val page = MallSteps.openProduct(MallSteps.openMall(), "手撕牛肉干")
        AppHost.click(page.findViewById(R.id.btn_product_details_shoppingCart))
        // The toast confirms the item reached the cart before the cart icon is tapped.
        TestBackend.waitUntil { AppHost.toast() == "加入购物车成功" }
        AppHost.click(page.findViewById(R.id.img_product_details_shoppingCart))
        val cart = nextOf(page)
        val list = cart.findViewById<RecyclerView>(R.id.rv_shopping_cart_new)
        // Rows come from the backend, so the row search waits until there is at least one.
        TestBackend.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        AppHost.click(MallSteps.row(list, "手撕牛肉干").findViewById(R.id.cb_item_shopping_cart_new))
        // The totals are read right after ticking, with no wait, so they must already be shown
        // from the loaded rows.
        assertEquals("￥19.9", text(cart, R.id.tv_shopping_cart_new_RetailPrice))
        assertEquals("100.0", text(cart, R.id.tv_shopping_cart_new_bonus))

        AppHost.click(cart.findViewById(R.id.btn_shopping_cart_new_buy))
        val submit = nextOf(cart)
        // The default contact appearing means the address has loaded before the order is
        // submitted.
        TestBackend.waitUntil { AppHost.texts(submit.window.decorView).contains("收货人：张三") }
        AppHost.click(submit.findViewById(R.id.btn_order_submission_Order))
        val orders = nextOf(submit)
        assertEquals("MyNewOrderActivity", orders.javaClass.simpleName)
        // single() fails unless exactly one mall bill in state SB004 = '1' exists for the member.
        val bill = TestBackend.server.query("SELECT SB029, SB033, SB004, SB028, OnLineSendMode, OnLineAddressID FROM POSSB WHERE SB016 = 'M000001' AND UDF04 = '积分商城' AND SB004 = '1'").single()
        // delivery is ticked from the start: send mode B to the shown address, with the goods' fare
        val address = TestBackend.server.query("SELECT ID FROM CMS_MyAddress WHERE MemberNo = 'M000001' AND Contact = '张三'").single()["ID"]
        assertEquals(listOf("B", address.toString()), listOf(bill["OnLineSendMode"], bill["OnLineAddressID"]))
        // Worked numbers: the fare of 8 plus the price of 19.9 gives the total of 27.9 in SB029,
        // and SB033 holds the 100 points.
        assertEquals(0, BigDecimal("8").compareTo(BigDecimal(bill["SB028"].toString())))
        assertEquals(0, BigDecimal("27.9").compareTo(BigDecimal(bill["SB029"].toString())))
        assertEquals(0, BigDecimal("100").compareTo(BigDecimal(bill["SB033"].toString())))
        // The ordered item must be gone from the cart once the order exists.
        assertEquals(0, TestBackend.server.query("SELECT sysid FROM MALL_Cart WHERE memberno = 'M000001'").size)
    }

    @Test
    fun pointsTickedAtTheCashierPayTheOrderAndLeaveTheBalance() {
        // Sets the balance to 500 so the labels below have known numbers.
        TestBackend.server.execute("UPDATE CRMMS SET redscores = 500 WHERE MS001 = 'M000001'")
        val cashier = cashier()
        TestBackend.waitUntil { text(cashier, R.id.tv_order_payment_integral) == "500.0 积分" }
        assertEquals("￥300.0", text(cashier, R.id.tv_order_payment_finallyPrice))

        AppHost.click(cashier.findViewById(R.id.lin_order_payment_integral))
        // Ticking points takes 300 of the 500, shown as -300.0积分/200.0积分, and brings the cash due
        // down to ￥0.0.
        assertEquals("-300.0积分/200.0积分", text(cashier, R.id.tv_order_payment_integral))
        assertEquals("￥0.0", text(cashier, R.id.tv_order_payment_finallyPrice))
        AppHost.click(cashier.findViewById(R.id.btn_order_payment_buy))
        // Even with nothing left to pay, the flow goes through the pay-method dialog.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_dialog_order_payment_weixin))
        val billno = cashier.intent.getStringExtra("billno")
        // Waits until the bill leaves state 1, the state the WeChat test below expects an unpaid
        // bill to keep.
        TestBackend.waitUntil { TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", billno).single()["SB004"] != "1" }
        val member = TestBackend.server.query("SELECT redscores FROM CRMMS WHERE MS001 = 'M000001'").single()
        // 500 minus the 300 used leaves 200. The column comes back keyed in upper case.
        assertEquals(0, BigDecimal("200").compareTo(BigDecimal(member["REDSCORES"].toString())))
    }

    @Test
    fun weChatPayAtTheCashierReachesTheSdkAndLeavesTheOrderUnpaid() {
        val cashier = cashier()
        val buy = cashier.findViewById<android.view.View>(R.id.btn_order_payment_buy)
        // Waits for the buy button's listener so the tap is not lost on a button that is not yet
        // wired.
        TestBackend.waitUntil { buy.hasOnClickListeners() }
        AppHost.click(buy)
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_dialog_order_payment_weixin))
        // the SDK has the request; with no WeChat app here it sends nothing
        TestBackend.waitUntil { ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg == "sendReq failed for wechat app signature check failed" } }
        val billno = cashier.intent.getStringExtra("billno")
        // The bill stays in state 1 because no payment came back.
        assertEquals("1", TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", billno).single()["SB004"])
    }
}
