/*
 * Opens the shop's payment QR code from the signed-in main screen and waits until the image holds
 * a bitmap. It then checks that saving the code reports success.
 */
package com.gb.huixiangshou.activity

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop's QR codes: payment code and invitation, shown and saved. */
@RunWith(RobolectricTestRunner::class)
class QRcodeTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun theShopsPaymentCodeShowsAndIsSavedToTheGallery() {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_receivingCode))
        val qr = AppHost.next(main) as QRcodeActivity
        val image = qr.findViewById<ImageView>(R.id.iv_code)
        // The code image is filled in after loading, so the wait polls until the drawable is a
        // BitmapDrawable with a bitmap.
        TestBackend.waitUntil { (image.drawable as? BitmapDrawable)?.bitmap != null }
        assertTrue((image.drawable as BitmapDrawable).bitmap.width > 0)
        AppHost.click(qr.findViewById(R.id.qrcode_save))
        // The save result is checked right after the tap, with no wait.
        assertEquals("保存图片成功", AppHost.toast())
    }
}
