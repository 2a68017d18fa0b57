package com.gb.huixiangshou.enjoy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.tapOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Updating the app from the home screen, and the about-us and legal pages. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** the platform offers version 2.0 */
    private fun offer(forced: Boolean) =
            db.execute("UPDATE CMS_Company SET APP_Android1_Ver = '2.0', APP_Android1_Update = ?, UDF02 = ? WHERE COMPANY = 'GB01'", forced, "新增糖果充值")

    /** the update dialog shown over [home], waited for; null when none shows within a while */
    private fun updateDialog(wait: Boolean = true): Dialog? {
        // Takes the last dialog that is still showing and holds the version text view, which tells
        // the update dialog apart from any other dialog.
        fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_downloadApp_version) != null }
        // With wait=false there is no dialog to wait for, so the test lets 1.5 seconds pass to
        // give a late dialog time to show, then expects find() to return null.
        if (wait) TestBackend.waitUntil { find() != null } else {
            val end = System.currentTimeMillis() + 1500
            TestBackend.waitUntil { System.currentTimeMillis() > end }
        }
        return find()
    }

    @Test
    fun refusingAForcedUpdateClosesTheHomeScreen() {
        offer(forced = true)
        val home = AppHost.signInConsumer()
        assertEquals(HomeActivity::class.java, home.javaClass)
        val dialog = updateDialog()!!
        // The version text is built from the '2.0' written by offer().
        assertEquals("汇享受推出2.0版本了!", dialog.findViewById<TextView>(R.id.tv_downloadApp_version).text.toString())
        // The description is the UDF02 value written by offer().
        assertEquals("新增糖果充值", dialog.findViewById<TextView>(R.id.tv_downloadApp_update_description).text.toString())
        click(dialog.findViewById(R.id.btn_dialog_downloadApp_negative))
        assertTrue(home.isFinishing)
    }

    @Test
    fun refusingAnOptionalUpdateIsRememberedForTheDay() {
        offer(forced = false)
        val home = AppHost.signInConsumer()
        click(updateDialog()!!.findViewById(R.id.btn_dialog_downloadApp_negative))
        assertFalse(home.isFinishing)
        // The expected oldDate is today's date formatted as yyyy-MM-dd.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        assertEquals(today, home.getSharedPreferences("app-skb-personal", 0).getString("oldDate", ""))

        // the home screen opens again the same day: no offer
        AppHost.open<Activity>(Intent(home, HomeActivity::class.java))
        assertNull(updateDialog(wait = false))
    }

    @Test
    fun acceptingAForcedUpdateDownloadsItAndOffersTheInstall() {
        offer(forced = true)
        val home = AppHost.signInConsumer()
        click(updateDialog()!!.findViewById(R.id.btn_dialog_downloadApp_positive))
        // The install intent only starts once the download finishes, so the test polls with
        // peekNextStartedActivity, which leaves the intent in place for nextStartedActivity to
        // take.
        TestBackend.waitUntil { shadowOf(home).peekNextStartedActivity() != null }
        val install = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The data URI doubles as the failure message, so a failing run shows what was started.
        assertTrue(install.data.toString(), install.data.toString().startsWith("content://com.gb.huixiangshou.provider/"))
        assertFalse(home.isFinishing)
    }

    @Test
    fun acceptingAnOptionalUpdateHandsTheDownloadToTheSystem() {
        offer(forced = false)
        val home = AppHost.signInConsumer()
        click(updateDialog()!!.findViewById(R.id.btn_dialog_downloadApp_positive))
        val downloads = shadowOf(home.getSystemService(android.content.Context.DOWNLOAD_SERVICE) as android.app.DownloadManager)
        // Exactly one request is queued. Its URI is the backend's origin plus /download/hxs.apk.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(db.origin() + "/download/hxs.apk", request.uri.toString())
        assertEquals("application/vnd.android.package-archive", request.mimeType.toString())
    }

    @Test
    fun aboutUsShowsTheVersionAndTheCompanyAndTheCopyrightPageLoads() {
        val home = AppHost.signInConsumer()
        click(home.findViewById(R.id.img_activity_home1))
        val main = AppHost.next(home)!!
        click(main.findViewById(R.id.lin_enjoy_main_mine))
        val settings = AppHost.tapOpen(main, R.id.img_mine_three_points_vertical)

        val about = AppHost.tapOpen(settings, R.id.lin_system_settings_me)
        // The phone number comes from the backend, so the test waits for it before reading the
        // other fields.
        TestBackend.waitUntil { about.findViewById<TextView>(R.id.tv_about_us_phone).text.toString() == "400-800-0000" }
        assertEquals("1.0", about.findViewById<TextView>(R.id.tv_about_us_version).text.toString())
        assertEquals("惠享收——商家收银与会员消费平台", about.findViewById<TextView>(R.id.tv_about_us_Remark).text.toString())
        // Tapping the number dials it: the started intent's data is a tel: URI.
        click(about.findViewById(R.id.tv_about_us_phone))
        TestBackend.waitUntil { shadowOf(about).peekNextStartedActivity() != null }
        assertEquals("tel:400-800-0000", shadowOf(about).nextStartedActivity.data.toString())

        val page = AppHost.tapOpen(settings, R.id.lin_system_settings_statement)
        assertEquals("版权说明", page.findViewById<TextView>(R.id.head_title).text.toString())
        val url = shadowOf(page.findViewById<WebView>(R.id.webV_copyright_statement)).lastLoadedUrl
        assertEquals(db.origin() + "/content/edition/index.html", url)
        // The loaded URL is also fetched directly, to check that the backend serves it with HTTP
        // 200.
        assertEquals(200, (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode)
    }
}
