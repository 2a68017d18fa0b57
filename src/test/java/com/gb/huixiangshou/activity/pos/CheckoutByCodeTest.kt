/*
 * Checks that a table's bill is paid by a code: the customer's code read through the capture
 * screen, or the shop's Alipay QR shown when the camera cannot be opened. Setup registers the
 * device and opens the business day so that FrontDeskSteps.payScreen() gives a payable bill.
 * scan() runs the WeChat path with a scripted camera image and returns the result screen after its
 * toast, and assertPaidBy() checks the bill state, the payment row and that the table is freed.
 * The CameraInUse shadow, applied only to the QR test, makes opening the camera fail.
 */
package com.gb.huixiangshou.activity.pos

import android.hardware.Camera
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.PaymentActivity
import com.gb.huixiangshou.activity.shop.PaymentQRcodeActivity
import com.gb.huixiangshou.activity.shop.SelectedMenuActivity
import com.gb.huixiangshou.enjoy.mine.activity.ScanCodeActivity
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Checking out a table's bill with Alipay or WeChat: the customer's code scanned, or the shop's pay QR. */
@RunWith(RobolectricTestRunner::class)
class CheckoutByCodeTest {

    /** a camera another app holds: opening it fails */
    @Implements(Camera::class)
    class CameraInUse {
        companion object {
            @JvmStatic
            @Implementation
            fun open(): Camera = throw RuntimeException("Fail to connect to camera service")
        }
    }

    @Before
    fun backend() {
        TestBackend.start()
        FrontDeskSteps.registerThisDevice()
        FrontDeskSteps.openBusinessDay()
    }


    /** WeChat chosen and 确认 tapped while the camera shows the customer's [code]; the screen that shows the result */
    private fun scan(pay: PaymentActivity, code: String): ScanCodeActivity = FrontDeskSteps.cameraShows(code) {
        AppHost.click(pay.findViewById(R.id.lin4_payment))
        AppHost.click(pay.findViewById(R.id.btn_payment))
        val capture = AppHost.next(pay) as CaptureActivity
        // The capture screen finishes once it has read the code, and only then starts the result
        // screen.
        TestBackend.waitUntil { capture.isFinishing }
        // Reset between the two screens so that the wait below sees only the result screen's
        // toast.
        ShadowToast.reset()
        val result = AppHost.next(capture) as ScanCodeActivity
        TestBackend.waitUntil { AppHost.toast() != null }
        result
    }

    private fun assertPaidBy(billno: String, kind: String) {
        assertEquals("4", TestBackend.server.query("SELECT SB004 FROM POSSB WHERE SB002 = ?", billno).single()["sb004"])
        val payment = TestBackend.server.query("SELECT PC004, PC012 FROM POSPC WHERE PC002 = ?", billno).single()
        assertEquals(kind, payment["pc004"])
        assertEquals(0, BigDecimal("56").compareTo(BigDecimal(payment["pc012"].toString())))
        // The SI005 of table row '001' back at 0, as the test names put it, means the table is
        // free again.
        assertEquals(0, (TestBackend.server.query("SELECT SI005 FROM POSSI WHERE SHOPID = '000001' AND SI001 = '001'").single()["si005"] as Number).toInt())
    }

    @Test
    fun tableA1PaysByTheCustomersWeChatCodeAndTheTableIsFreeAgain() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        val result = scan(pay, "134567890123456789")
        assertEquals("支付成功", AppHost.toast())
        TestBackend.waitUntil { result.isFinishing }
        assertPaidBy(billno, "WEIXIN")
    }

    @Test
    fun aBillPaidMeanwhileIsRefusedAtTheScanner() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        // Marking the bill "4" in the database before the scan is how the test stages a bill paid
        // meanwhile.
        TestBackend.server.execute("UPDATE POSSB SET SB004 = '4' WHERE SB002 = ?", billno)
        val result = scan(pay, "134567890123456789")
        assertEquals("1:该账单已结账或已作废", AppHost.toast())
        // After the refusal the result screen stays open and no payment row is written.
        assertEquals(false, result.isFinishing)
        assertEquals(0, TestBackend.server.query("SELECT PC002 FROM POSPC WHERE PC002 = ?", billno).size)
    }

    @Test
    @Config(shadows = [CameraInUse::class])
    fun withoutACameraTheCustomerPaysTheShopsAlipayQrAndTheTableIsFreeAgain() {
        val (pay, billno) = FrontDeskSteps.payScreen()
        AppHost.click(pay.findViewById(R.id.lin3_payment))
        AppHost.click(pay.findViewById(R.id.btn_payment))
        // With Camera.open failing, the app toasts about the camera permission and opens the QR
        // screen instead of the scanner.
        assertEquals("请打开应用的摄像头权限！", AppHost.toast())
        val qr = AppHost.next(pay) as PaymentQRcodeActivity
        assertEquals("房台:" + pay.findViewById<TextView>(R.id.payment_title).text, qr.findViewById<TextView>(R.id.room_qrcode_name).text.toString())
        TestBackend.waitUntil { qr.findViewById<ImageView>(R.id.room_qrcode_img).drawable != null }
        // Showing the QR leaves a pay request of type ALIPAY for this bill in the backend.
        assertEquals("ALIPAY", TestBackend.server.query("SELECT paytype FROM POS_PayRequest WHERE billno = ?", billno).single()["paytype"])

        ShadowToast.reset()
        // The backend marks the request paid; the QR screen closes only once it learns of this, so
        // the wait is given a longer limit.
        TestBackend.server.confirmPayment(billno)
        TestBackend.waitUntil(15_000) { qr.isFinishing }
        assertEquals("支付成功", AppHost.toast())
        assertPaidBy(billno, "ALIPAY")
    }
}
