/*
 * Checks that a table's bill is paid by bank card from the payment screen, with the card app
 * stubbed. Before each test the device brand is set, the card app is registered, the device is
 * registered and the business day is opened, so that FrontDeskSteps.payScreen() can open a bill
 * ready for payment. swipe() chooses the card option, confirms, opens the intent started for a
 * result, returns its result to the payment screen and reports the amount the app asked for. One
 * test covers a paid bill and one a cancelled swipe.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.content.ComponentName
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.PaymentActivity
import com.gb.huixiangshou.activity.shop.SelectedMenuActivity
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Checking out a table's bill by bank card on the LANDI POS terminal. */
@RunWith(RobolectricTestRunner::class)
class CheckoutByCardTest {

    private val terminal = ComponentName("com.landicorp.android.tgsdjpay", "com.landicorp.android.tgsdjpay.MainActivity")

    @Before
    fun backend() {
        TestBackend.start()
        ShadowBuild.setBrand("LANDI")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(terminal)
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }


    /** 银联卡 chosen and 确认 tapped; the terminal's card app takes [fen] (null: no card taken) and answers; the amount it was asked for */
    private fun swipe(pay: PaymentActivity, fen: String?): String? {
        // A null amount clears the property, which the cancelled-swipe test relies on; the finally
        // block makes sure no later test inherits it.
        if (fen == null) System.clearProperty("stub.landi.amount") else System.setProperty("stub.landi.amount", fen)
        try {
            // The option is picked before the toast reset, so only toasts from the confirm tap
            // onward count.
            AppHost.click(pay.findViewById(R.id.lin2_payment))
            ShadowToast.reset()
            AppHost.click(pay.findViewById(R.id.btn_payment))
            val card = AppHost.open<Activity>(shadowOf(pay).peekNextStartedActivityForResult().intent)
            AppHost.returnResult(card, pay)
            TestBackend.waitUntil { AppHost.toast() != null }
            // The amount extra the app put on the card intent: 5600 fen becomes "000000005600",
            // padded to twelve digits.
            return card.intent.getStringExtra("amount")
        } finally {
            System.clearProperty("stub.landi.amount")
        }
    }

    @Test
    fun tableA1PaysByBankCardOnTheTerminalAndTheTableIsFreeAgain() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        assertEquals("000000005600", swipe(pay, "5600"))
        assertEquals("刷卡成功", AppHost.toast())
        // After the card toast the payment screen records the payment and closes, and only then
        // shows "支付成功".
        TestBackend.waitUntil { pay.isFinishing }
        assertEquals("支付成功", AppHost.toast())

        assertEquals("4", TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", billno).single()["sb004"])
        val payment = TestBackend.server.query("SELECT PC004, PC012 FROM POSPC WHERE PC002 = ?", billno).single()
        assertEquals("BANKPAY", payment["pc004"])
        // The payment total 56 matches the 5600 fen swiped; compareTo ignores scale such as 56.00.
        assertEquals(0, BigDecimal("56").compareTo(BigDecimal(payment["pc012"].toString())))
        // The SI005 of table row '001' must be back to 0, which the test name reads as the table
        // being free again.
        assertEquals(0, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '001'").single()["si005"] as Number).toInt())
    }

    @Test
    fun aCancelledSwipeLeavesTheBillOpen() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        swipe(pay, null)
        assertEquals("交易已取消", AppHost.toast())
        // A cancelled swipe keeps the payment screen open, leaves the bill in a state other than
        // "4" and writes no payment row.
        assertFalse(pay.isFinishing)
        assertNotEquals("4", TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", billno).single()["sb004"])
        assertEquals(0, TestBackend.server.query("SELECT PC002 FROM POSPC WHERE PC002 = ?", billno).size)
    }
}
