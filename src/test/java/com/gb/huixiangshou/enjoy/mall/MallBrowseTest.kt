/*
 * Drives the points mall through Robolectric against the test backend. Each test opens the mall
 * through MallSteps, acts on views by id, and then waits for the list, popup, dialog or next
 * activity that the backend reply produces. List contents are compared only after names lays the
 * list out and keeps the texts that are known goods names, so labels and prices in the rows never
 * reach an assertion. Two tests change backend tables before opening the mall, so the screens load
 * the altered rows.
 */
package com.gb.huixiangshou.enjoy.mall

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.mall.activity.ClassifiedGoodsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog

/** Browsing, sorting, filtering and searching the points mall, and its new-member gift. */
@RunWith(RobolectricTestRunner::class)
class MallBrowseTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Only these names get through the filter in names. A goods name missing here would vanish
     * from every compared list, and an expected list that contains it could then never match.
     */
    private val goods = listOf("每日坚果", "手撕牛肉干", "五常大米", "洗衣液", "宁夏枸杞礼盒", "旅行颈枕",
        "限时秒杀·坚果礼盒", "超值养生套餐", "V会员套餐")

    /**
     * Lays the list out first so that rows off screen are bound too, then keeps the texts in view
     * order. Order matters because the sort checks compare whole lists.
     */
    private fun names(list: RecyclerView): List<String> {
        MallSteps.layOut(list)
        return AppHost.texts(list).filter { it in goods }
    }

    @Test
    fun theMemberSortsFiltersAndSearchesTheMallsGoods() {
        val mall = MallSteps.openMall()
        val view = mall.view!!
        val list = view.findViewById<RecyclerView>(R.id.rv_mall)
        // eventually retries until the reply arrives, so this first list is the order the mall
        // shows before any sort.
        eventually(listOf("每日坚果", "手撕牛肉干", "五常大米", "洗衣液")) { names(list) }

        // The first tap on the points header gives one order and the second reverses it: 洗衣液,
        // 手撕牛肉干, 每日坚果, 五常大米 becomes 五常大米, 每日坚果, 手撕牛肉干, 洗衣液.
        AppHost.click(view.findViewById(R.id.lin_mall_integral))
        eventually(listOf("洗衣液", "手撕牛肉干", "每日坚果", "五常大米")) { names(list) }
        AppHost.click(view.findViewById(R.id.lin_mall_integral))
        eventually(listOf("五常大米", "每日坚果", "手撕牛肉干", "洗衣液")) { names(list) }

        // filter: points only, 100–500 points
        AppHost.click(view.findViewById(R.id.lin_mall_filter))
        // The filter panel is a popup window, not a dialog, so it is found through the
        // application's shadow. The wait ends only once that popup is showing.
        TestBackend.waitUntil { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppHost.click(MallSteps.row(popup.findViewById(R.id.rv_item_popwindow_filter_one), "纯积分"))
        AppHost.click(MallSteps.row(popup.findViewById(R.id.rv_item_popwindow_filter_two), "100-500"))
        AppHost.click(popup.findViewById<View>(R.id.btn_item_popwindow_filter_determine))
        // With both choices applied, only one of the four goods remains.
        eventually(listOf("每日坚果")) { names(list) }

        AppHost.click(view.findViewById(R.id.tv_mall_search))
        // Search opens a separate activity with its own list, so the result is read there and not
        // in the mall list.
        val search = AppHost.next(mall.activity!!) as ClassifiedGoodsActivity
        val box = search.findViewById<EditText>(R.id.edt_classified_goods_search)
        box.requestFocus()
        box.setText("牛肉")
        box.onEditorAction(EditorInfo.IME_ACTION_DONE)
        eventually(listOf("手撕牛肉干")) { names(search.findViewById(R.id.rv_classified_goods)) }
    }

    @Test
    fun theNewcomerGiftsLinkedPageOpensWithItsAddress() {
        // Writes the gift page address into the firstscores row before the mall opens, so the
        // dialog's jump can lead to it.
        TestBackend.server.execute("UPDATE CMS_BaseVar SET UDF01 = ? WHERE VarField = 'firstscores'", "http://example.invalid/gift.html")
        val mall = MallSteps.openMall()
        // Clears earlier dialogs so that the latest dialog read below is the one this tap opens.
        ShadowDialog.reset()
        AppHost.click(mall.view!!.findViewById(R.id.img_mall_newcomer_package))
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.img_dialog_main_redEnvelope_jump) != null }
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_main_redEnvelope_jump))
        val page = nextOf(mall.activity!!)
        val web = page.findViewById<WebView>(R.id.webV_copyright_statement)
        // The web view's last loaded URL must be exactly the address written into the table above.
        assertEquals("http://example.invalid/gift.html", Shadows.shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aTwoPictureBannerHasAPageOnEachSideOfTheShownOne() {
        // Adds a second banner picture for the mall location, so the pager has two pictures.
        TestBackend.server.execute("INSERT INTO CMS_AD (COMPANY, SHOPID, AD_Type, classify, AD_Name, PicAddress1, PicAddress2, AD_Location, url, Seq, Status)"
            + " VALUES ('GB01', 'MShop', '79', '', ?, ?, '', ?, '', 2, 'True')", "商城广告二", "ad_mall_1.png", "商城")
        val pager = MallSteps.openMall().view!!.findViewById<ViewPager>(R.id.vp_mall)
        TestBackend.waitUntil { pager.adapter?.count == 10000 }
        MallSteps.layOut(pager)
        // With ViewPager's default offscreen limit of one, the shown page and one page on each
        // side are laid out, which gives three children.
        assertEquals(3, pager.childCount)
    }
}
