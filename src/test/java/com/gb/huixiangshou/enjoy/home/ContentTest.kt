/*
 * Tests the first channel's home feed for a signed-in consumer along two paths. The notice ticker
 * leads to the message centre and then to a notice's detail page. The operation centre and package
 * zone lists lead on to a product page. rows() forces a fixed 1080×1920 layout, so RecyclerView
 * children exist under Robolectric before their texts are read.
 */
package com.gb.huixiangshou.enjoy.home

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.home.activity.LuckySamboActivity
import com.gb.huixiangshou.enjoy.home.activity.MessageCenterActivity
import com.gb.huixiangshou.enjoy.home.activity.OperationCenterActivity
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.tapRow
import com.paradoxie.autoscrolltextview.VerticalTextview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed's notices and package zones. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** the first channel's home feed */
    private fun home(): Activity {
        val home = AppHost.signInConsumer()
        click(home.findViewById(R.id.img_activity_home1))
        // !! fails the test if the tile started no activity.
        return next(home)!!
    }

    /**
     * Only the rows that fit in the 1920-pixel height get laid out, so for a long list this
     * returns just those rows.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theTickerOpensThePlatformsNoticesAndANoticeShowsItsText() {
        val main = home()
        val ticker = main.findViewById<VerticalTextview>(R.id.vtx_home)
        // The ticker's current view is empty until the notices load, so the click waits for text.
        TestBackend.waitUntil { (ticker.currentView as TextView).text.isNotEmpty() }
        click(ticker)
        val notices = next(main) as MessageCenterActivity
        val list = notices.findViewById<RecyclerView>(R.id.rv_message_center)
        // Exactly two notices are listed, both platform notices; the shop notice must not be among
        // them.
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        val titles = rows(list).flatMap { AppHost.texts(it) }
        assertTrue(titles.toString(), titles.containsAll(listOf("平台公告", "积分商城上新")))
        assertFalse(titles.contains("店铺公告"))

        AppHost.tapRow(list, "积分商城上新")
        val detail = next(notices)!!
        assertEquals("消息详情", detail.findViewById<TextView>(R.id.head_title).text.toString())
        // The detail screen passes the notice's HTML to loadDataWithBaseURL, and the shadow
        // records that last call so the markup can be checked.
        val page = shadowOf(detail.findViewById<WebView>(R.id.webV_copyright_statement)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("<b>滋补养生</b>"))
    }

    @Test
    fun theZonesListTheirPackagesAndOneOpensForPurchase() {
        val main = home()
        click(main.findViewById(R.id.img_home_yyzx))
        val centre = next(main) as OperationCenterActivity
        val centreList = centre.findViewById<RecyclerView>(R.id.rv_operation_center)
        TestBackend.waitUntil { centreList.adapter!!.itemCount > 0 }
        val packages = rows(centreList).flatMap { AppHost.texts(it) }
        // The operation centre lists its own package but not the V-member package.
        assertTrue(packages.toString(), packages.contains("运营中心套餐"))
        assertFalse(packages.contains("V会员套餐"))

        click(main.findViewById(R.id.img_home_htjq))
        val sambo = next(main) as LuckySamboActivity
        val list = sambo.findViewById<RecyclerView>(R.id.rv_lucky_sambo)
        // The package zone must hold exactly one package.
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        val row = rows(list).single()
        assertTrue(AppHost.texts(row).contains("超值养生套餐"))
        click(row.findViewById(R.id.btn_item_lucky_sambo_ljgm))
        val product = next(sambo) as ProductDetailsSActivity
        assertEquals("11110001", product.intent.getStringExtra("ProductNo"))
        // a package is bought at once: 立即购买 alone, no cart row
        TestBackend.waitUntil { AppHost.texts(product.window.decorView).contains("立即购买") }
        val buttons = AppHost.texts(product.window.decorView)
        // contains() compares whole texts, so the 立即购买 label does not count as 购买 here.
        assertFalse(buttons.toString(), buttons.contains("加入购物车") || buttons.contains("购买"))
    }
}
