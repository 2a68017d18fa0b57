/*
 * Checks a card payment taken from the shop page, with the device reporting the brand the card
 * path needs and the terminal's card app stubbed. swipe() taps the shop's receiving tile, opens
 * the intent the app started for a result, returns that activity's result to the shop page and
 * waits for the resulting toast. The component name is registered in the package manager only when
 * a test wants the card app to be found.
 */
package com.gb.huixiangshou.activity.pos

import android.content.ComponentName
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowBuild
import java.math.BigDecimal

/** A bank-card payment taken on the LANDI POS terminal the app runs on. */
@RunWith(RobolectricTestRunner::class)
class BankCardTest {

    /**
     * The card app's activity; a test must add it to Robolectric's package manager before the app
     * can resolve and start it.
     */
    private val terminal = ComponentName("com.landicorp.android.tgsdjpay", "com.landicorp.android.tgsdjpay.MainActivity")

    @Before
    fun backend() {
        TestBackend.start()
        // Set before each test, because the shop page reads the device brand; under it the tile is
        // labelled "刷卡".
        ShadowBuild.setBrand("LANDI")
    }

    /** 刷卡 on the shop page, with the terminal's card app answering; its answer handed back */
    private fun swipe(main: android.app.Activity, fen: String?) {
        // A null amount clears the property, which the second test pairs with a cancelled swipe;
        // the finally block clears it again so that no later test sees it.
        if (fen == null) System.clearProperty("stub.landi.amount") else System.setProperty("stub.landi.amount", fen)
        try {
            // Cleared first so that waiting for a non-null toast waits for the answer to this
            // swipe and not an older toast.
            ShadowToast.reset()
            AppHost.click(main.findViewById(R.id.lin_shop_receivingCode))
            // Peeks at the intent the tile started for a result and opens it as an activity, so
            // that its result can be handed back to main.
            val card = AppHost.open<android.app.Activity>(shadowOf(main).peekNextStartedActivityForResult().intent)
            AppHost.returnResult(card, main)
            TestBackend.waitUntil { AppHost.toast() != null }
        } finally {
            System.clearProperty("stub.landi.amount")
        }
    }

    @Test
    fun aCustomerPays88YuanByCard() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(terminal)
        val main = FrontDeskSteps.signIn()
        assertEquals("刷卡", main.findViewById<TextView>(R.id.tv_shop_qrcod).text.toString())
        // 8800 fen is 88 yuan, the sb029 total checked below.
        swipe(main, "8800")
        assertEquals("刷卡成功", AppHost.toast())
        val bill = TestBackend.server.query("SELECT * FROM POSSB WHERE SHOPID = '000001' AND SB001 = 'S101'").single()
        assertEquals(0, BigDecimal("88").compareTo(BigDecimal(bill["sb029"].toString())))
        // The payment row is found by the bill's number and must be recorded as "BANKPAY".
        assertEquals("BANKPAY", TestBackend.server.query("SELECT PC004 FROM POSPC WHERE PC002 = ?", bill["sb002"]).single()["pc004"])
    }

    @Test
    fun noCardAppOrACancelledSwipeRecordsNothing() {
        val main = FrontDeskSteps.signIn()
        // The card app is not registered yet, so the tap only toasts that the app is missing.
        AppHost.click(main.findViewById(R.id.lin_shop_receivingCode))
        assertEquals("APP未安装，请先下载安装应用", AppHost.toast())
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(terminal)
        swipe(main, null)
        assertEquals("交易已取消", AppHost.toast())
        // Neither the missing app nor the cancelled swipe may leave a bill for the shop.
        assertEquals(0, TestBackend.server.query("SELECT SB002 FROM POSSB WHERE SHOPID = '000001' AND SB001 = 'S101'").size)
    }
}
