/*
 * Covers the fast-food path: with POS_RunModel set to '02' for shop 000001, 点单 skips the table
 * list and opens the ordering screen directly. Posting then goes straight on to the pay screen,
 * where the test pays with the first pay option and reads the bill back.
 */
package com.gb.huixiangshou.activity.pos

import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.PlaceActivity
import com.gb.huixiangshou.activity.shop.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Fast-food ordering (run mode 02): order at the counter, straight on to payment. */
@RunWith(RobolectricTestRunner::class)
class FastFoodTest {

    @Before
    fun backend() {
        TestBackend.start()
        // Set before signIn, which waits until the shop mode has been loaded into preferences.
        TestBackend.server.execute("UPDATE cms_commpara SET POS_RunModel = '02' WHERE SHOPID = '000001'")
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }

    @Test
    fun aCustomerOrdersALemonTeaAndPaysCashAtTheCounter() {
        val main = FrontDeskSteps.signIn()
        AppHost.click(main.findViewById(R.id.fra_shop_orderOnline))
        val place = FrontDeskSteps.opened(main) as PlaceActivity
        assertEquals("快餐模式", place.findViewById<TextView>(R.id.shop_info_seat_number).text.toString())
        // One tap on the dish in row 2, priced 12.00.
        FrontDeskSteps.addDish(place, 2)
        ShadowToast.reset()
        AppHost.click(place.findViewById(R.id.place_post))
        // Unlike dine-in, posting opens PaymentActivity, and its bill number is the ordering
        // screen's placeNumber.
        val pay = FrontDeskSteps.opened(place) as PaymentActivity
        assertEquals("下单成功", AppHost.toast())
        assertEquals(place.placeNumber, pay.findViewById<TextView>(R.id.payment_sb002).text.toString())
        assertEquals("12.00", pay.findViewById<TextView>(R.id.tv_payment_price).text.toString())

        AppHost.click(pay.findViewById(R.id.lin1_payment))
        AppHost.click(pay.findViewById(R.id.btn_payment))
        TestBackend.waitUntil { pay.isFinishing }
        assertEquals("支付成功", AppHost.toast())
        val bill = TestBackend.server.query("SELECT SB004, SB005, SB029 FROM POSSB WHERE SB002 = ?", place.placeNumber).single()
        assertEquals("4", bill["sb004"])
        // The fast-food bill has no table, so SB005 is empty, and SB029 holds the 12 paid.
        assertEquals("", bill["sb005"])
        assertEquals(0, BigDecimal("12").compareTo(BigDecimal(bill["sb029"].toString())))
    }
}
