/*
 * Robolectric tests for ordering from a store to eat in, by scanning a table's QR code.
 * orderScreen signs in, opens store 000001, adds its first dish, and returns the order screen.
 * scanTable writes a QR image for a table, points the stub.camera.image property at it, and runs
 * CaptureActivity from the intent the order screen started for a result. It then hands that
 * activity's result back, so the order is placed or refused. The tests check the toast and the
 * POSSB rows.
 */
package com.gb.huixiangshou.enjoy.store

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.store.activity.ShopOrderActivity
import com.gb.huixiangshou.enjoy.store.activity.StoreDetailsActivity
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Ordering from a store to eat in, by scanning the table's QR code. */
@RunWith(RobolectricTestRunner::class)
class StoreOrderTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** signs in, opens the store 惠享小馆, puts its first dish in the cart and goes to the order screen */
    private fun orderScreen(): ShopOrderActivity {
        AppHost.signInConsumer()
        // The extras shopid, shopname and distance are what the store screen is opened with. The
        // same three are used in the other store tests.
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity::class.java)
            .putExtra("shopid", "000001").putExtra("shopname", "惠享小馆").putExtra("distance", "0.250")
        val store = AppHost.open<StoreDetailsActivity>(intent)
        val goods = store.findViewById<RecyclerView>(R.id.rv_store_details_commodity)
        TestBackend.waitUntil { goods.adapter!!.itemCount > 0 }
        // The product list is laid out so its first row exists and its plus button can be clicked.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        goods.layout(0, 0, 1080, 5000)
        AppHost.click(goods.getChildAt(0).findViewById(R.id.tv_item_store_details_product_plus))
        // After the dish is added, this button leads to ShopOrderActivity, which next() returns.
        AppHost.click(store.findViewById(R.id.tv_store_details_xhl))
        return AppHost.next(store) as ShopOrderActivity
    }

    /** taps 扫码 with the camera showing the QR code of the given table, and hands the scan back */
    private fun scanTable(order: ShopOrderActivity, table: String) {
        val png = File.createTempFile("table", ".png")
        // Encodes a URL carrying shopid=000001 and ft_id set to the table as a 300 by 300 QR
        // matrix, then writes it as PNG to the temp file.
        val matrix = QRCodeWriter().encode("http://shop.example/wxshop/shop.aspx?shopid=000001&ft_id=$table", BarcodeFormat.QR_CODE, 300, 300)
        MatrixToImageWriter.writeToPath(matrix, "PNG", png.toPath())
        System.setProperty("stub.camera.image", png.path)
        try {
            AppHost.click(order.findViewById(R.id.lin_shop_order_ts))
            // The first click selects the option on lin_shop_order_ts. The second starts the scan
            // for a result.
            AppHost.click(order.findViewById(R.id.btn_shop_order_sm))
            // The scanner is started for a result, so it is taken from the order's shadow and
            // opened by hand with the same intent.
            val started = shadowOf(order).nextStartedActivityForResult
            val capture = AppHost.open<CaptureActivity>(started.intent)
            // CaptureActivity finishes once it has read the code, and only then are its result
            // code and intent set.
            TestBackend.waitUntil { capture.isFinishing }
            val result = shadowOf(capture)
            // Delivers the scan result back to the order screen, as the system would when the
            // scanner closes.
            shadowOf(order).receiveResult(started.intent, result.resultCode, result.resultIntent)
            // Returns once the order screen reacts with a toast. Callers reset toasts first, so
            // the toast must be new.
            TestBackend.waitUntil { AppHost.toast() != null }
        } finally {
            // Clears the camera property and deletes the image even if a step fails.
            System.clearProperty("stub.camera.image")
            png.delete()
        }
    }

    @Test
    fun scanningTheTableCodePlacesADineInOrderForThatTable() {
        val order = orderScreen()
        org.robolectric.shadows.ShadowToast.reset()
        scanTable(order, "002")
        assertEquals("下单成功", AppHost.toast())
        // single() fails unless exactly one bill for table 002 exists for this store and member.
        val bill = TestBackend.server.query("SELECT SB005, OnLineSendMode, UDF04 FROM POSSB WHERE SHOPID = '000001' AND SB016 = 'M000001'"
            + " AND SB005 = '002'").single()
        assertEquals("I", bill["OnLineSendMode"])
        assertEquals("在线下单", bill["UDF04"])
    }

    @Test
    fun anUnknownTableIsRefused() {
        val order = orderScreen()
        org.robolectric.shadows.ShadowToast.reset()
        scanTable(order, "999")
        assertEquals("不存在或禁用", AppHost.toast())
        // The refused table leaves no bill for table 999.
        assertEquals(0, TestBackend.server.query("SELECT SB002 FROM POSSB WHERE SHOPID = '000001' AND SB005 = '999'").size)
    }
}
