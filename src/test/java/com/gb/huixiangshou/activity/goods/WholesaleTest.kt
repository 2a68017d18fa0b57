/*
 * Drives the merchant's wholesale purchase through real screens against the test backend, then
 * checks the rows that purchase leaves in the backend's tables. The private market() helper signs
 * in, empties the stored cart and opens the market once its goods have loaded; each test starts
 * from there. The first test follows the goods from the cart through order submission and checks
 * the saved bill. The second places an order, pays it from the shop's order list and follows the
 * bill's state from unpaid to paid.
 */
package com.gb.huixiangshou.activity.goods

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.commodity.SupplierManageActivity
import com.gb.huixiangshou.activity.market.FourPaymentsActivity
import com.gb.huixiangshou.activity.market.MarketCartActivity
import com.gb.huixiangshou.activity.market.SubmitOrderActivity
import com.gb.huixiangshou.activity.market.WholesaleMarketActivity
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Buying from the platform's wholesale market: cart, order, the order among the shop's purchases; paying it. */
@RunWith(RobolectricTestRunner::class)
class WholesaleTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun market(): WholesaleMarketActivity {
        val main = AppHost.signInMerchant()
        // The "cart" preferences are cleared before the market opens, so the totals asserted later
        // count only the taps made in this test.
        main.getSharedPreferences("cart", 0).edit().clear().commit()
        AppHost.click(main.findViewById(R.id.fra_shop_wholesaleMarket))
        val market = AppHost.next(main) as WholesaleMarketActivity
        // Waits for the goods list to show the product the tests tap, because the goods arrive
        // from the backend after the screen opens.
        TestBackend.waitUntil { AppHost.texts(market.findViewById(R.id.rv_market_commodity)).contains("东北大米") }
        return market
    }

    @Test
    fun goodsInTheCartAreOrderedForTheShopsAddress() {
        val market = market()
        val goods = market.findViewById<RecyclerView>(R.id.rv_market_commodity)
        // Two taps on the row's increase button give ￥104.00 below, so one unit costs ￥52.00; the
        // second test taps once and expects ￥52.00.
        AppHost.click(AppHost.listRow(goods, "东北大米").findViewById(R.id.item_food_increase))
        AppHost.click(AppHost.listRow(goods, "东北大米").findViewById(R.id.item_food_increase))
        assertEquals("￥104.00", market.findViewById<TextView>(R.id.total_price).text.toString())

        AppHost.click(market.findViewById(R.id.tv_market_to_cart))
        val cart = AppHost.next(market) as MarketCartActivity
        AppHost.click(cart.findViewById(R.id.btn_market_cart_post))
        // Posting the cart before any row is selected must be refused with a toast and must not
        // open the order screen.
        assertEquals("您还没有选中商品", AppHost.toast())
        // Tapping the row selects it, so the next post opens SubmitOrderActivity.
        AppHost.click(AppHost.listRow(cart.findViewById(R.id.rv_market_cart), "东北大米"))
        AppHost.click(cart.findViewById(R.id.btn_market_cart_post))
        val order = AppHost.next(cart) as SubmitOrderActivity
        // The order screen fills the recipient name from the backend after it opens, so the test
        // waits for it before checking the amount.
        TestBackend.waitUntil { order.findViewById<TextView>(R.id.tv_submit_order_name).text.toString() == "李老板" }
        assertEquals("104.00", order.findViewById<TextView>(R.id.tv_submit_order_money).text.toString())
        AppHost.click(order.findViewById(R.id.btm_submit_order_post))
        TestBackend.waitUntil { AppHost.toast() == "下单成功" }
        // After a successful order the app moves straight on to SupplierManageActivity.
        assertEquals(SupplierManageActivity::class.java, AppHost.next(order)!!.javaClass)

        // single() fails unless exactly one bill exists for "B101" and shop "000001", so this also
        // checks that the order was saved only once; result maps are read by lower-case column
        // names.
        val bill = TestBackend.server.query("SELECT * FROM POSSB WHERE SB001 = ? AND SB016 = ?", "B101", "000001").single()
        assertEquals("1", bill["sb004"])
        // The bill must point at the shop's default address row, which is what the test name means
        // by ordering for the shop's address.
        val address = TestBackend.server.query("SELECT ID FROM CMS_MyAddress WHERE SHOPID = ? AND DefaultAddr = 'True'", "000001").single()
        assertEquals(address["id"].toString(), bill["onlineaddressid"].toString())
        // compareTo is used because BigDecimal.equals also compares scale, and 104 and 104.00
        // would not be equal.
        assertEquals(0, 104.toBigDecimal().compareTo(java.math.BigDecimal(bill["sb029"].toString())))
        // The order line is joined to the bill by its number sb002 and must be the only line, with
        // item "M0001".
        val line = TestBackend.server.query("SELECT SBP004, SBP009 FROM POSSBP WHERE SBP001 = ? AND SBP002 = ?", "B101", bill["sb002"]).single()
        assertEquals("M0001", line["sbp004"])
    }

    @Test
    fun anUnpaidOrderIsPaidFromTheShopsOrders() {
        val market = market()
        AppHost.click(AppHost.listRow(market.findViewById(R.id.rv_market_commodity), "东北大米").findViewById(R.id.item_food_increase))
        AppHost.click(market.findViewById(R.id.tv_market_to_cart))
        val cart = AppHost.next(market) as MarketCartActivity
        AppHost.click(AppHost.listRow(cart.findViewById(R.id.rv_market_cart), "东北大米"))
        AppHost.click(cart.findViewById(R.id.btn_market_cart_post))
        val submit = AppHost.next(cart) as SubmitOrderActivity
        TestBackend.waitUntil { submit.findViewById<TextView>(R.id.tv_submit_order_name).text.toString() == "李老板" }
        AppHost.click(submit.findViewById(R.id.btm_submit_order_post))
        TestBackend.waitUntil { AppHost.toast() == "下单成功" }
        val orders = AppHost.next(submit) as SupplierManageActivity
        val billno = TestBackend.server.query("SELECT SB002 FROM POSSB WHERE SB001 = ? AND SB016 = ?", "B101", "000001").single()["sb002"].toString()
        // A local function, so each call reads the bill's current state rather than a value
        // captured once; trim lets a padded column still match "1" or "4".
        fun state() = TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB001 = ? AND SB002 = ?", "B101", billno).single()["sb004"].toString().trim()
        val list = orders.findViewById<RecyclerView>(R.id.rv_supplier_manage)
        // The list loads after the screen opens; one row means only the new order is listed.
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("订单号: $billno", "￥52.00"), AppHost.texts(AppHost.rows(list).single()).take(2))

        AppHost.click(AppHost.rows(list).single().findViewById(R.id.item_order_determine))
        val pay = AppHost.next(orders) as FourPaymentsActivity
        // Picking the third and then the fourth option, each confirmed, must leave the bill
        // unpaid, which the state check below proves.
        AppHost.click(pay.findViewById(R.id.lin3_payment))
        AppHost.click(pay.findViewById(R.id.btn_payment))
        AppHost.click(pay.findViewById(R.id.lin4_payment))
        AppHost.click(pay.findViewById(R.id.btn_payment))
        assertEquals("1", state())

        // The first option is the one that pays: the toast appears, the pay screen finishes and
        // the state moves from "1" to "4".
        AppHost.click(pay.findViewById(R.id.lin1_payment))
        AppHost.click(pay.findViewById(R.id.btn_payment))
        TestBackend.waitUntil { AppHost.toast() == "支付成功" }
        assertTrue(pay.isFinishing)
        assertEquals("4", state())
        // The payment row records code "0001", which the list later shows as "现金".
        assertEquals("0001", TestBackend.server.query("SELECT PC004 FROM POSPC WHERE PC001 = ? AND PC002 = ?", "B101", billno).single()["pc004"].toString().trim())
        // Hands the pay screen's result back to the order list, which then reloads: the paid order
        // leaves this list and shows up under rb_supplier_review.
        AppHost.returnResult(pay, orders)
        TestBackend.waitUntil { list.adapter!!.itemCount == 0 }
        AppHost.click(orders.findViewById(R.id.rb_supplier_review))
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("订单号: $billno", "￥52.00", "现金"), AppHost.texts(AppHost.rows(list).single()).take(3))
    }
}
