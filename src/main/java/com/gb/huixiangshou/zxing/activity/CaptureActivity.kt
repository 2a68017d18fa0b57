package com.gb.huixiangshou.zxing.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.enjoy.mine.activity.ScanCodeActivity
import com.gb.huixiangshou.zxing.camera.CameraManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Scans a QR or bar code from the camera's frames and hands its text on as the starting screen's
 * "tag" asks: back as result 6 with "code" (goods barcode, redemption code), back as result 11
 * with the table's "ft_id" and "type" from its QR ("sm"), or to ScanCodeActivity to collect the
 * amount from the customer's payment code (the front desk's collecting and checkout screens), with
 * the starting screen's extras (at checkout the bill number "sb002").
 */
class CaptureActivity : BaseActivity() {

    private val camera = CameraManager()
    private val handler = Handler()
    private val scan = object : Runnable {
        override fun run() {
            val text = camera.nextFrame()?.let { decode(it) }
            if (text == null) {
                handler.postDelayed(this, FRAME_INTERVAL)
            } else {
                onDecoded(text)
            }
        }
    }

    override fun viewId(): Int = R.layout.activity_capture

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "扫一扫"
        findViewById<TextView>(R.id.head_navigation).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        camera.open()
        handler.post(scan)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(scan)
        camera.close()
    }

    private fun decode(frame: Bitmap): String? {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))
        return try {
            MultiFormatReader().decode(bitmap).text
        } catch (e: NotFoundException) {
            null
        }
    }

    private fun onDecoded(text: String) {
        when (intent.getStringExtra("tag")) {
            "sm" -> {
                val uri = Uri.parse(text)
                setResult(11, Intent().putExtra("ft_id", uri.getQueryParameter("ft_id") ?: "")
                    .putExtra("type", uri.lastPathSegment?.substringBefore(".") ?: ""))
            }
            "ReceivablesActivity", "PaymentActivity", "fastFood" -> {
                startActivity(Intent(this, ScanCodeActivity::class.java).putExtras(intent)
                    .putExtra("money", intent.getStringExtra("money") ?: intent.getStringExtra("price"))
                    .putExtra("resultString", text))
            }
            else -> setResult(6, Intent().putExtra("code", text))
        }
        finish()
    }

    companion object {
        private const val FRAME_INTERVAL = 300L
    }
}
