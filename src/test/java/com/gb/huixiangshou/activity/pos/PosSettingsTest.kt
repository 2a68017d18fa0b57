/*
 * Drives the POS设置 screens under Robolectric against the test backend and checks what each save
 * writes to the one cms_commpara row of shop 000001. Each test signs in a merchant and opens the
 * settings tile. It taps a row to reach a sub-screen through setting, waits for the stored values
 * to load, then edits and saves. It waits for the screen to finish and reads the row again through
 * para. Because every screen writes to that same row, a save that changes another screen's column
 * shows up as a failed assertion.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.POSCopiesSetting
import com.gb.huixiangshou.activity.POSFooterSetting
import com.gb.huixiangshou.activity.POSOtherSetting
import com.gb.huixiangshou.openPosTile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** POS设置: receipt footer and copies, the other POS settings. */
@RunWith(RobolectricTestRunner::class)
class PosSettingsTest {

    @Before
    fun backend() {
        // Runs before every test, and each test expects the seeded values such as the 点菜单 footer
        // and one copy, so each relies on the row this start gives it.
        TestBackend.start()
    }

    /** opens POS设置, taps the row [row]; the screen it opens */
    private fun <T : Activity> setting(settings: Activity, row: Int): T {
        // Tapping the row starts the sub-screen, and AppHost.next hands back the activity that tap
        // launched.
        AppHost.click(settings.findViewById(row))
        // The cast to T is unchecked here, so a row that opens another kind of screen fails at the
        // caller rather than inside this method.
        @Suppress("UNCHECKED_CAST")
        return AppHost.next(settings) as T
    }

    /**
     * single() fails the test if the shop has no parameter row or more than one.
     */
    private fun para() = TestBackend.server.query("SELECT * FROM cms_commpara WHERE SHOPID = ?", "000001").single()

    @Test
    fun theFooterAndTheCopiesAreSavedEachKeepingTheOther() {
        val settings = AppHost.openPosTile(AppHost.signInMerchant(), "POS设置")
        val footer = setting<POSFooterSetting>(settings, R.id.xpyj)
        val order = footer.findViewById<EditText>(R.id.post_footer_send)
        // Waits until the stored footer has loaded before typing, so a late load cannot overwrite
        // the new text.
        TestBackend.waitUntil { order.text.toString() == "点菜单" }
        order.setText("谢谢惠顾 欢迎再来")
        AppHost.click(footer.findViewById(R.id.pos_footer_qd))
        // The screen closes only after the save completes, so this wait is what makes the database
        // checks below valid.
        TestBackend.waitUntil { footer.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        assertEquals("谢谢惠顾 欢迎再来", para()["pos_ordertitle"])
        // The copies column keeps its seeded 1, which shows the footer save leaves that column
        // alone.
        assertEquals("1", para()["pos_orderprintnum"])

        val copies = setting<POSCopiesSetting>(settings, R.id.xpfs)
        val orderCopies = copies.findViewById<EditText>(R.id.pos_copies_send)
        // Waits for the stored copy count before editing, for the same reason as the footer wait
        // above.
        TestBackend.waitUntil { orderCopies.text.toString() == "1" }
        orderCopies.setText("2")
        AppHost.click(copies.findViewById(R.id.copies_operation_enter))
        TestBackend.waitUntil { copies.isFinishing }
        assertEquals("2", para()["pos_orderprintnum"])
        // The footer written earlier, the member receipt title and udf01 must all survive the
        // copies save.
        assertEquals("谢谢惠顾 欢迎再来", para()["pos_ordertitle"])
        assertEquals("会员小票", para()["pos_memberreceipttitle"])
        assertEquals("D001", para()["udf01"])
    }

    @Test
    fun otherSettingsAreSavedOnceEveryModeIsChosen() {
        val main = AppHost.signInMerchant()
        val settings = AppHost.openPosTile(main, "POS设置")
        val other = setting<POSOtherSetting>(settings, R.id.qtsz)
        // Seeing the stored mode 餐厅 means the screen has loaded before anything is chosen.
        TestBackend.waitUntil { other.findViewById<TextView>(R.id.other_pos_mode).text.toString() == "餐厅" }
        assertEquals("请选择", other.findViewById<TextView>(R.id.other_desk_display).text.toString())
        // With the table display still at 请选择, saving is refused, and the toast repeats that
        // prompt.
        AppHost.click(other.findViewById(R.id.operation_enters))
        assertEquals("请选择", AppHost.toast())

        // Picks index 2 of the display list, stored below as pos_roommode 2. Picks index 1 of the
        // mode list, shown as 快餐 and stored as pos_runmodel 02.
        choose(other.findViewById(R.id.other_desk_display), 2)
        choose(other.findViewById(R.id.other_pos_mode), 1)
        assertEquals("快餐", other.findViewById<TextView>(R.id.other_pos_mode).text.toString())
        other.findViewById<EditText>(R.id.other_bill_width).setText("80")
        AppHost.click(other.findViewById(R.id.operation_enters))
        TestBackend.waitUntil { other.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        assertEquals("02", para()["pos_runmodel"])
        assertEquals("2", para()["pos_roommode"])
        assertEquals("80", para()["pos_billwidth"])
        // This screen leaves the footer column at its seeded value.
        assertEquals("点菜单", para()["pos_ordertitle"])
        // The chosen mode is also kept in the app-skb shared preferences under shopMode, with the
        // same 02 as the database.
        assertEquals("02", main.getSharedPreferences("app-skb", 0).getString("shopMode", ""))
    }

    @Test
    fun aFooterTheServerRefusesKeepsTheScreenOpen() {
        val settings = AppHost.openPosTile(AppHost.signInMerchant(), "POS设置")
        val footer = setting<POSFooterSetting>(settings, R.id.xpyj)
        val order = footer.findViewById<EditText>(R.id.post_footer_send)
        TestBackend.waitUntil { order.text.toString() == "点菜单" }
        // A footer of 600 characters is one the backend refuses to store, which drives the failure
        // path.
        order.setText("欢".repeat(600))
        AppHost.click(footer.findViewById(R.id.pos_footer_qd))
        TestBackend.waitUntil { AppHost.toast() == "操作失败,请稍后再试" }
        // On failure the screen stays open, and the stored footer is still the seeded 点菜单.
        assertTrue(!footer.isFinishing)
        assertEquals("点菜单", para()["pos_ordertitle"])
    }

    /** taps [view] and picks item [index] of the list dialog it opens */
    private fun choose(view: View, index: Int) {
        AppHost.click(view)
        // Takes the newest dialog Robolectric recorded. The cast fails if the tap opened anything
        // other than a support AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        // Simulates a tap on the row at index, passing the position as the row id too.
        dialog.listView.performItemClick(null, index, index.toLong())
        // The condition is already true, so this only passes once through whatever waitUntil does
        // before returning.
        TestBackend.waitUntil { true }
    }
}
