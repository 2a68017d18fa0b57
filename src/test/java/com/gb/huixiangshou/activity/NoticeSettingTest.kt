/*
 * Walks a signed-in merchant through the announcement screen: it adds an announcement, edits the
 * seeded one and deletes the new one. After each step it checks the CMS_Notice rows of shop
 * 000001. notices() reads those rows in ID order as "title: message" strings, so each expected
 * list depends on insertion order. The final check confirms that the platform announcement stored
 * under MShop is untouched.
 */
package com.gb.huixiangshou.activity

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.shop.ShopBills
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The shop's own announcements: add, edit, delete. */
@RunWith(RobolectricTestRunner::class)
class NoticeSettingTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun notices(shop: String) = TestBackend.server.query("SELECT Title, Msg FROM CMS_Notice WHERE SHOPID = ? ORDER BY ID", shop)
        .map { "${it["TITLE"]}: ${it["MSG"]}" }

    @Test
    fun theShopAddsEditsAndDeletesItsAnnouncements() {
        val main = AppHost.signInMerchant()
        // The third child of the bottom navigation opens the view that holds the 公告设置 tile.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(2))
        AppHost.click(ShopBills.tile(main, "公告设置"))
        val settings = AppHost.next(main) as NoticeSettingActivity
        val list = settings.findViewById<RecyclerView>(R.id.notice_list)
        // Shop 000001 is seeded with one announcement.
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }

        AppHost.click(settings.findViewById(R.id.added_notice))
        val add = AppHost.next(settings) as ModifyNoticeActivity
        add.findViewById<EditText>(R.id.modify_notice_title).setText("国庆营业时间")
        add.findViewById<EditText>(R.id.modify_notice_edit).setText("10月1日至7日照常营业")
        AppHost.click(add.findViewById(R.id.modify_notice_finish))
        TestBackend.waitUntil { add.isFinishing }
        // Hands the finished add screen's result back to the settings screen. After that the
        // settings list shows two rows.
        AppHost.returnResult(add, settings)
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("店铺公告: 本店新品上市，欢迎品尝。", "国庆营业时间: 10月1日至7日照常营业"), notices("000001"))

        AppHost.click(ShopBills.row(list, "店铺公告").findViewById(R.id.item_notice_edit))
        val change = AppHost.next(settings) as ModifyNoticeActivity
        assertEquals("本店新品上市，欢迎品尝。", change.findViewById<EditText>(R.id.modify_notice_edit).text.toString())
        change.findViewById<EditText>(R.id.modify_notice_edit).setText("本店新品上市，买一送一。")
        AppHost.click(change.findViewById(R.id.modify_notice_finish))
        TestBackend.waitUntil { change.isFinishing }
        // The edited announcement keeps its place first in ID order, with the new text.
        assertEquals("店铺公告: 本店新品上市，买一送一。", notices("000001")[0])

        AppHost.comeBack(settings)
        // Waits for the list to reload with the edited text before the next row is looked up.
        TestBackend.waitUntil { "本店新品上市，买一送一。" in AppHost.texts(ShopBills.row(list, "店铺公告")) }
        AppHost.click(ShopBills.row(list, "国庆营业时间").findViewById(R.id.item_notice__delete))
        // The negative action of the MaterialDialog is the one that confirms the delete.
        AppHost.click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE))
        // The toast comes after the backend answers, so the rows are read only once it shows.
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertEquals(listOf("店铺公告: 本店新品上市，买一送一。"), notices("000001"))
        assertTrue(notices("MShop").contains("平台公告: 欢迎使用惠享收，祝您生意兴隆！"))
    }
}
