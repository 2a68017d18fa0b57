/*
 * Redeems a pick-up code on the verification screen. Setup seeds one paid order and its line.
 * screen() signs in and opens the screen from the shop page, and confirm() taps the button and
 * returns the reply toast once it appears. The code reaches the field either by a stubbed camera
 * scan through CaptureActivity or by typing.
 */
package com.gb.huixiangshou.activity.pos

import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.ExchangeVerificationActivity
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Redeeming a customer's pick-up code at the counter, scanned or typed. */
@RunWith(RobolectricTestRunner::class)
class ExchangeVerificationTest {

    @Before
    fun backend() {
        TestBackend.start()
        // a paid points-mall order of M000001 for 五常大米, which shop 000001 supplies, to pick up at the shop
        TestBackend.server.execute("INSERT INTO POSSB (COMPANY, SHOPID, SB001, SB002, SB004, SB016, SB023, SB029, UDF04, OnLineSendMode)"
            + " VALUES ('GB01', 'MShop', 'W101', 'W20261217000009', '4', 'M000001', '0', '0', '积分商城', 'F')")
        TestBackend.server.execute("INSERT INTO POSSBP (COMPANY, SHOPID, SBP001, SBP002, SBP003, SBP004, SBP005, SBP009, SBP029)"
            + " VALUES ('GB01', 'MShop', 'W101', 'W20261217000009', '1', '12010201', '五常大米', 1, '000001')")
    }

    private fun screen(): ExchangeVerificationActivity {
        val main = FrontDeskSteps.signIn()
        AppHost.click(main.findViewById(R.id.fra_shop_exchangeVerification))
        return AppHost.next(main) as ExchangeVerificationActivity
    }

    private fun confirm(screen: ExchangeVerificationActivity): String {
        // Cleared first, so the toast waited for is the reply to this tap and not an older one.
        ShadowToast.reset()
        AppHost.click(screen.findViewById(R.id.btn_exchangeVerification_confirm))
        TestBackend.waitUntil { AppHost.toast() != null }
        return AppHost.toast()!!
    }

    @Test
    fun theCustomersCodeIsScannedAndTheRiceHandedOver() {
        val screen = screen()
        // cameraShows writes a QR image of the code and points the stub camera at it for the
        // block; the capture screen decodes it and finishes by itself.
        FrontDeskSteps.cameraShows("W20261217000009") {
            AppHost.click(screen.findViewById(R.id.img_exchangeVerification_scan))
            val capture = AppHost.open<CaptureActivity>(shadowOf(screen).peekNextStartedActivityForResult().intent)
            TestBackend.waitUntil { capture.isFinishing }
            // The decoded text comes back as the capture screen's result and fills the code field.
            AppHost.returnResult(capture, screen)
        }
        assertEquals("W20261217000009", screen.findViewById<EditText>(R.id.edt_exchange_verification).text.toString())
        assertEquals("核销成功：五常大米x1", confirm(screen))
        // Redeeming moves the order's SB004 from '4' to '6'.
        assertEquals("6", TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = 'W20261217000009'").single()["sb004"])
    }

    @Test
    fun anEmptyAnUnknownAndAnAlreadyRedeemedCodeAreRefused() {
        val screen = screen()
        // An empty field is refused right away, so the toast is read with no wait.
        AppHost.click(screen.findViewById(R.id.btn_exchangeVerification_confirm))
        assertEquals("请输入验证码", AppHost.toast())
        screen.findViewById<EditText>(R.id.edt_exchange_verification).setText("W99999999")
        assertEquals("兑换码不存在", confirm(screen))
        // SB004 '6' is what a redemption writes, so the same code now counts as already redeemed.
        TestBackend.server.execute("UPDATE POSSB SET SB004 = '6' WHERE SB002 = 'W20261217000009'")
        screen.findViewById<EditText>(R.id.edt_exchange_verification).setText("W20261217000009")
        assertEquals("该兑换码已核销", confirm(screen))
    }
}
