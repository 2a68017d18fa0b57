/*
 * Tests taking a payment at the front desk. A cashier signs in, opens the amount keypad from the
 * main screen, types an amount and taps 收款. FrontDeskSteps.cameraShows makes the scanner read a
 * given payment code. collect follows the chain keypad, CaptureActivity, ScanCodeActivity, and
 * returns once that last screen has shown a toast. The success test compares the shop's Cash1
 * before and after, and checks the POSSB bill and its POSPC payment row. The failure test checks
 * the keypad's own refusals and that a bad code writes no bill.
 */
package com.gb.huixiangshou.activity.pos

import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.ReceivablesActivity
import com.gb.huixiangshou.enjoy.mine.activity.ScanCodeActivity
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Collecting a payment by scanning the customer's payment code. */
@RunWith(RobolectricTestRunner::class)
class ReceivablesTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun keypad(): ReceivablesActivity {
        val main = FrontDeskSteps.signIn()
        // The scan tile on the signed-in main screen opens the amount keypad.
        AppHost.click(main.findViewById(R.id.fra_shop_scanCode))
        return AppHost.next(main) as ReceivablesActivity
    }

    /** types the amount on the keypad and taps 收款 with the camera showing [code]; the screen that shows the result */
    private fun collect(keys: ReceivablesActivity, code: String): ScanCodeActivity = FrontDeskSteps.cameraShows(code) {
        AppHost.click(keys.findViewById(R.id.tv_receivables_shou))
        val capture = AppHost.next(keys) as CaptureActivity
        // The capture screen finishes once it has read the code, and it has then started the
        // payment screen.
        TestBackend.waitUntil { capture.isFinishing }
        // Clears earlier toasts so the wait below ends only on the payment screen's own result.
        ShadowToast.reset()
        val pay = AppHost.next(capture) as ScanCodeActivity
        // Returns as soon as any toast shows, and callers check its text.
        TestBackend.waitUntil { AppHost.toast() != null }
        pay
    }

    @Test
    fun theCashierCollects12Yuan50FromAWeChatPaymentCode() {
        // Cash1 is read before paying. BigDecimal keeps the later sum exact.
        val cash1 = BigDecimal(TestBackend.server.query("SELECT Cash1 FROM CMS_Shop WHERE SHOPID = '000001'").single()["cash1"].toString())
        val keys = keypad()
        // Keys 1, 2, . and 5 build the amount 12.5.
        for (key in listOf(R.id.tv_receivables_1, R.id.tv_receivables_2, R.id.tv_receivables_dian, R.id.tv_receivables_5)) {
            AppHost.click(keys.findViewById(key))
        }
        assertEquals("12.5", keys.findViewById<TextView>(R.id.receivables_money).text.toString())
        val pay = collect(keys, "134567890123456789")
        assertEquals("支付成功", AppHost.toast())
        TestBackend.waitUntil { pay.isFinishing }

        val bill = TestBackend.server.query("SELECT * FROM POSSB WHERE SHOPID = '000001' AND SB001 = 'S101'").single()
        // compareTo is used rather than equals, so a stored 12.50 still matches 12.5.
        assertEquals(0, BigDecimal("12.5").compareTo(BigDecimal(bill["sb029"].toString())))
        // The bill's sb002 links it to its payment row, whose PC004 names the channel WEIXIN.
        assertEquals("WEIXIN", TestBackend.server.query("SELECT PC004 FROM POSPC WHERE PC002 = ?", bill["sb002"]).single()["pc004"])
        val after = BigDecimal(TestBackend.server.query("SELECT Cash1 FROM CMS_Shop WHERE SHOPID = '000001'").single()["cash1"].toString())
        // Cash1 must grow by exactly the amount collected: before plus 12.5 equals after.
        assertEquals(0, cash1.add(BigDecimal("12.5")).compareTo(after))
    }

    @Test
    fun anAmountIsNeededAndAStrangeCodeIsRefused() {
        val keys = keypad()
        // With nothing typed, 收款 is refused before the scanner opens.
        AppHost.click(keys.findViewById(R.id.tv_receivables_shou))
        assertEquals("请输入金额", AppHost.toast())
        // An amount of 0 is refused as well.
        AppHost.click(keys.findViewById(R.id.tv_receivables_0))
        AppHost.click(keys.findViewById(R.id.tv_receivables_shou))
        assertEquals("请输入正确金额", AppHost.toast())

        // C clears the 0, so the next key makes the amount 8.
        AppHost.click(keys.findViewById(R.id.tv_receivables_c))
        AppHost.click(keys.findViewById(R.id.tv_receivables_8))
        collect(keys, "HELLO-1234")
        // The server's error text comes back as the toast.
        assertEquals("1:无效的付款码", AppHost.toast())
        // No bill row is written for the refused code.
        assertEquals(0, TestBackend.server.query("SELECT SB002 FROM POSSB WHERE SHOPID = '000001' AND SB001 = 'S101'").size)
    }
}
