/*
 * Tests channel home feeds for a signed-in consumer. channel() taps a home tile and returns the
 * channel's main screen. The tests then check the banners, the category tiles (including the all
 * tile once there are more than eight categories) and the offers, plus the travel channel's
 * guides, notes and news. The last test drives the main screen's lifecycle by hand, so returning
 * to it reloads the guides.
 */
package com.gb.huixiangshou.enjoy.home

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.EnjoyMainActivity
import com.gb.huixiangshou.enjoy.home.activity.NewsActivity
import com.gb.huixiangshou.enjoy.home.activity.NewsDetailsActivity
import com.gb.huixiangshou.enjoy.home.activity.ShopListActivity
import com.gb.huixiangshou.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed of a channel and the travel channel's guides, notes and news. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** signs in and taps the home tile of a channel; the channel's main screen (home feed tab) */
    private fun channel(tile: Int): Activity {
        val home = AppHost.signInConsumer()
        click(home.findViewById(tile))
        return next(home)!!
    }

    @Test
    fun theWellnessFeedShowsItsBannersCategoriesAndOffersAndACategoryListsItsShops() {
        val main = channel(R.id.img_activity_home2)
        // The dots row gets one child per banner, so two children means both banners have loaded.
        val dots = main.findViewById<LinearLayout>(R.id.lin_vp_home)
        TestBackend.waitUntil { dots.childCount == 2 }
        val categories = main.findViewById<RecyclerView>(R.id.rv_home_shopClassifyList)
        TestBackend.waitUntil { categories.adapter!!.itemCount == 2 }
        // This call is made only for its lookup; its result is not kept.
        AppHost.row(categories, "养生保健")
        // Categories must appear in this order.
        assertEquals(listOf("生活服务", "养生保健"), AppHost.texts(categories))
        AppHost.row(main.findViewById(R.id.rv_home_Value), "限时秒杀·坚果礼盒")

        click(AppHost.row(categories, "养生保健"))
        val shops = next(main) as ShopListActivity
        // The category's number and a type value of "02" are passed to the shop list.
        assertEquals("0504", shops.intent.getStringExtra("ClassifyNo"))
        assertEquals("02", shops.intent.getStringExtra("type"))
    }

    @Test
    fun moreThanEightCategoriesShowSevenAndAnAllTileThatListsEveryShop() {
        // Adds seven categories of type '05' to the two already there, making nine. Since that is
        // more than eight, the list shows the first seven (the two seeded ones plus 美食1–5) and
        // then the all tile, for 8 items.
        for (i in 1..7) {
            TestBackend.server.execute("INSERT INTO Inv_Classify (COMPANY, SHOPID, CREATOR, ClassifyType, ClassifyNo, ClassifyName, ParentNo, Status)"
                + " VALUES ('GB01', 'MShop', 'admin', '05', ?, ?, '01', 'True')", "051$i", "美食$i")
        }
        val main = channel(R.id.img_activity_home1)
        val categories = main.findViewById<RecyclerView>(R.id.rv_home_shopClassifyList)
        TestBackend.waitUntil { categories.adapter!!.itemCount == 8 }
        click(AppHost.row(categories, "全部商品"))
        assertEquals(listOf("餐饮美食", "休闲零售", "美食1", "美食2", "美食3", "美食4", "美食5", "全部商品"), AppHost.texts(categories))
        val shops = next(main) as ShopListActivity
        // The all tile passes an empty category number.
        assertEquals("", shops.intent.getStringExtra("ClassifyNo"))
    }

    @Test
    fun theTravelFeedPreviewsGuidesNotesAndNewsAndAGuideOpensAndCountsItsView() {
        val main = channel(R.id.img_activity_home3)
        // Each preview list on the travel feed must show its seeded title.
        AppHost.row(main.findViewById(R.id.rv_hone_yj_list), "桂林山水游记")
        AppHost.row(main.findViewById(R.id.rv_home_xw_list), "五一出行高峰提示")
        AppHost.row(main.findViewById(R.id.rv_hone_lygl_list), "广州两日游攻略")

        click(main.findViewById(R.id.lin_hone_lygl_all))
        val guides = next(main) as NewsActivity
        assertEquals("旅游攻略", guides.findViewById<TextView>(R.id.head_title).text.toString())
        val list = guides.findViewById<RecyclerView>(R.id.rv_news)
        // The full guides list holds exactly two guides.
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        click(AppHost.row(list, "深圳亲子游"))
        val detail = next(guides) as NewsDetailsActivity
        val title = detail.findViewById<TextView>(R.id.tv_news_details_title)
        TestBackend.waitUntil { title.text.isNotEmpty() }
        assertEquals("深圳亲子游", title.text.toString())
        assertEquals("旅游攻略详情", detail.findViewById<TextView>(R.id.head_title).text.toString())
        assertEquals("2024-03-05 10:00:00", detail.findViewById<TextView>(R.id.tv_news_details_time).text.toString())
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.webV_news_details)).lastLoadDataWithBaseURL.data.contains("大梅沙"))
        // Opening the detail must record the view, so browseqty reads 6 afterwards.
        assertEquals(6, (TestBackend.server.query("SELECT browseqty FROM CMS_Tourist WHERE title = ?", "深圳亲子游").single()["browseqty"] as Number).toInt())
        // The travel note previewed on the feed must not show up among the guides.
        assertFalse(AppHost.texts(list).contains("桂林山水游记"))
    }

    @Test
    fun theTravelFeedLoadsNewGuidesWhenTheUserComesBack() {
        val home = AppHost.signInConsumer()
        click(home.findViewById(R.id.img_activity_home3))
        // Builds the main screen from the started intent instead of calling next(), so the test
        // can drive its lifecycle.
        val screen = Robolectric.buildActivity(EnjoyMainActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val guides = screen.get().findViewById<RecyclerView>(R.id.rv_hone_lygl_list)
        AppHost.row(guides, "广州两日游攻略")
        // Inserts a new guide after the first load, so it can only appear if the list reloads.
        TestBackend.server.execute("INSERT INTO CMS_Tourist (roletype, roleid, rolename, headurl, type, title, breviary, msg, url, browseqty, upqty, inputrq)"
            + " VALUES ('M', '', ?, 'logo_mshop.png', '01', ?, ?, ?, 'news_1.png', 0, 0, CURRENT_TIMESTAMP)", "惠享旅行", "珠海一日游", "情侣路看海", "<p>情侣路……</p>")
        // Pausing, stopping and restarting through to resume stands for leaving the screen and
        // coming back; the new guide must then be listed.
        screen.pause().stop().restart().start().resume()
        AppHost.row(guides, "珠海一日游")
    }
}
