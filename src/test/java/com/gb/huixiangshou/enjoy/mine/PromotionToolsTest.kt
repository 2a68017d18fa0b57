/*
 * Robolectric tests open 我的工具 from the 我的 page and check the member's business card, its QR dialog
 * and the promo posters made per template. tools() opens the tools screen, and each test clicks
 * one entry and waits for content loaded from the test backend. The poster check goes to the
 * backend directly: templates are the CMS_AD rows with AD_Type 80, and each should be served as an
 * image named after the member and the template number.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.mine.activity.MyCardActivity
import com.gb.huixiangshou.enjoy.mine.activity.ShareQRCodeActivity
import com.gb.huixiangshou.openMine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The promotion tools of 我的工具: the business card with its QR code, the promo posters. */
@RunWith(RobolectricTestRunner::class)
class PromotionToolsTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun tools(): Activity {
        val mine = AppHost.openMine()
        click(mine.findViewById(R.id.lin_mine_my_tools))
        return next(mine)!!
    }

    @Test
    fun theMembersCardShowsItsQrCode() {
        val tools = tools()
        click(tools.findViewById(R.id.lin_my_tools_gj1))
        val card = next(tools) as MyCardActivity
        TestBackend.waitUntil { AppHost.texts(card.window.decorView).contains("张三") }
        click(card.findViewById(R.id.btn_my_card_qrcode))
        // The dialog can show before its image is set, so the wait is for a drawable on the QR
        // view rather than just for the dialog.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.img_dialog_mine_qrcode_code)?.drawable != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's text joins the member's name and number with four spaces.
        assertTrue(AppHost.texts(dialog.window!!.decorView).contains("张三    M000001"))
        val qr = (dialog.findViewById<ImageView>(R.id.img_dialog_mine_qrcode_code).drawable as BitmapDrawable).bitmap
        assertTrue(qr.width > 0)
    }

    @Test
    fun thePostersCarryTheMembersQrCodeOnePerTemplate() {
        val tools = tools()
        click(tools.findViewById(R.id.lin_my_tools_qrcode))
        val share = next(tools) as ShareQRCodeActivity
        val pager = share.findViewById<ViewPager>(R.id.vp_share_qrcode)
        // Two templates are seeded, so the pager should hold two pages.
        TestBackend.waitUntil { pager.adapter?.count == 2 }
        // Each expected file name is poster_M_M000001_ plus the template's AD_No plus .png under
        // /upload/, and each must answer with HTTP 200.
        val posters = TestBackend.server.query("SELECT AD_No FROM CMS_AD WHERE AD_Type = '80'").map { "poster_M_M000001_" + it["ad_no"] + ".png" }
        val served = posters.map { java.net.URL(System.getProperty("backend.host") + "/upload/" + it).openConnection() as java.net.HttpURLConnection }
        assertEquals(listOf(200, 200), served.map { it.responseCode })
        click(share.findViewById(R.id.lin_share_qrcode_wechat))
    }

    @Test
    fun withoutPosterTemplatesTheServersMessageShows() {
        // With every type-80 template set to Status False, the share screen gets no posters, shows
        // the server's message and is left with no pager adapter.
        TestBackend.server.execute("UPDATE CMS_AD SET Status = 'False' WHERE AD_Type = '80'")
        val tools = tools()
        ShadowToast.reset()
        click(tools.findViewById(R.id.lin_my_tools_qrcode))
        val share = next(tools) as ShareQRCodeActivity
        TestBackend.waitUntil { AppHost.toast() != null }
        assertTrue(AppHost.toast()!!.endsWith("暂无海报模板"))
        assertEquals(null, share.findViewById<ViewPager>(R.id.vp_share_qrcode).adapter)
    }
}
