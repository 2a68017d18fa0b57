/*
 * Checks the notices reachable from the signed-in merchant's main screen: the ticker text, the
 * list it opens, and the notice page a row opens, whose body goes into a WebView.
 */
package com.gb.huixiangshou.activity.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.adapter.shop.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The platform's notices: the ticker on the shop page, the list and one notice. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun thePlatformsNoticesTickerListAndPage() {
        val main = AppHost.signInMerchant()
        val ticker = main.findViewById<View>(R.id.tv_notice_text)
        // The ticker text arrives after sign-in, so it is awaited.
        TestBackend.waitUntil { AppHost.texts(ticker).isNotEmpty() }
        assertEquals(listOf("平台公告"), AppHost.texts(ticker))

        AppHost.click(ticker)
        val list = AppHost.next(main) as NoticeListActivity
        val rows = list.findViewById<RecyclerView>(R.id.rv_notice_list)
        TestBackend.waitUntil { rows.adapter!!.itemCount > 0 }
        // A RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080×1920 before texts(rows) can see the titles.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val titles = AppHost.texts(rows)
        assertTrue(titles.containsAll(listOf("平台公告", "积分商城上新")))
        // The list holds platform notices only, so "店铺公告" must not appear.
        assertTrue("店铺公告" !in titles)

        // The row is picked by its single title, not by position.
        AppHost.click((0 until rows.childCount).map { rows.getChildAt(it) }.first { AppHost.texts(it) == listOf("积分商城上新") })
        val page = AppHost.next(list) as WebViewActivity
        assertEquals("积分商城上新", page.findViewById<TextView>(R.id.head_title).text.toString())
        // The body reaches the WebView through loadDataWithBaseURL and is read back from its
        // shadow.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.web_web_view)).lastLoadDataWithBaseURL.data.contains("滋补养生"))
    }
}
