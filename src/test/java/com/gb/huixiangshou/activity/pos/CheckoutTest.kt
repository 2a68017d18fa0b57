/*
 * Pays a dine-in bill end to end: FrontDeskSteps.payScreen places a bill for the first table and
 * opens its pay screen, then the test taps a pay option and the pay button. It then reads the
 * bill, payment and table rows back through TestBackend.server. Setup registers this device as
 * terminal D001 and opens today's business day, since ordering needs both.
 */
package com.gb.huixiangshou.activity.pos

import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.PaymentActivity
import com.gb.huixiangshou.activity.shop.SelectedMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Checking out a table's bill at the till. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    @Before
    fun backend() {
        TestBackend.start()
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }


    @Test
    fun tableA1PaysItsBillInCashAndTheTableIsFreeAgain() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        assertEquals(billno, pay.findViewById<TextView>(R.id.payment_sb002).text.toString())
        // compareTo rather than equals, so "56" matches "56.00" whatever scale the view shows.
        assertEquals(0, BigDecimal("56").compareTo(BigDecimal(pay.findViewById<TextView>(R.id.tv_payment_price).text.toString())))
        AppHost.click(pay.findViewById(R.id.lin1_payment))
        // Cleared just before paying, so the toast read afterwards is the payment's reply and not
        // one left over from ordering.
        ShadowToast.reset()
        AppHost.click(pay.findViewById(R.id.btn_payment))
        TestBackend.waitUntil { pay.isFinishing }
        assertEquals("支付成功", AppHost.toast())

        val bill = TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", billno).single()
        assertEquals("4", bill["sb004"])
        val payment = TestBackend.server.query("SELECT PC004, PC012 FROM POSPC WHERE PC002 = ?", billno).single()
        assertEquals("0001", payment["pc004"])
        assertEquals(0, BigDecimal("56").compareTo(BigDecimal(payment["pc012"].toString())))
        // SI005 of table 001 reads 2 right after ordering and is back to 0 once paid.
        assertEquals(0, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '001'").single()["si005"] as Number).toInt())
    }

    @Test
    fun aPayMethodMustBeChosenAndABillPaidElsewhereIsRefused() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        AppHost.click(pay.findViewById(R.id.btn_payment))
        assertEquals("请选择支付方式", AppHost.toast())

        // The bill gets the paid status behind the screen's back, so only the server's check can
        // refuse it.
        TestBackend.server.execute("UPDATE POSSB SET SB004 = '4' WHERE SB002 = ?", billno)
        AppHost.click(pay.findViewById(R.id.lin1_payment))
        ShadowToast.reset()
        AppHost.click(pay.findViewById(R.id.btn_payment))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("该账单已结账或已作废", AppHost.toast())
        assertTrue(!pay.isFinishing)
        // The refused payment wrote no POSPC row.
        assertEquals(0, TestBackend.server.query("SELECT PC002 FROM POSPC WHERE PC002 = ?", billno).size)
    }
}
