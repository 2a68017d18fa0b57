/*
 * Covers the settlement methods screen, reached through the POS settings tile, and the details
 * form it opens for adding and editing. modes() opens the list and waits for its two existing
 * rows, laidOut() measures the RecyclerView so it creates child views, and rows(), select() and
 * mode() read the list, tap a row and read the stored row by name. One test adds, edits and
 * deletes a method; the other deletes the method being edited from the backend and checks that
 * saving then fails.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.CheckoutModeDetailsActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.labelled
import com.gb.huixiangshou.openPosTile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settlement methods: list, add, edit, delete, reached from POS设置 → 结算方式. */
@RunWith(RobolectricTestRunner::class)
class CheckoutModeTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun modes(): CheckoutModeActivity {
        val settings = AppHost.openPosTile(AppHost.signInMerchant(), "POS设置")
        AppHost.click(settings.findViewById(R.id.jzfs))
        val list = AppHost.next(settings) as CheckoutModeActivity
        // Waits for the two existing methods, which load from the backend after the screen opens.
        TestBackend.waitUntil { rows(list).size == 2 }
        return list
    }

    private fun laidOut(rv: RecyclerView): RecyclerView {
        // Width is exact and height at most 1920, so the RecyclerView lays out as many rows as
        // fit; without this it has no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 1920)
        return rv
    }

    private fun rows(list: Activity): List<List<String>> {
        val rv = laidOut(list.findViewById(R.id.rv_checkout_mode))
        return (0 until rv.childCount).map { AppHost.texts(rv.getChildAt(it)) }
    }

    private fun select(list: Activity, name: String) {
        val rv = laidOut(list.findViewById(R.id.rv_checkout_mode))
        // Taps the first row whose texts contain the name; the edit and delete buttons act on that
        // selection.
        AppHost.click((0 until rv.childCount).map { rv.getChildAt(it) }.first { AppHost.texts(it).contains(name) })
    }

    /** picks the item of the list dialog the tap on [view] opened */
    private fun pickFromList(view: View, index: Int) {
        AppHost.click(view)
        // The tap shows a support-library AlertDialog, and its list view is clicked at position
        // index.
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        TestBackend.waitUntil { true }
    }

    private fun mode(name: String) =
        TestBackend.server.query("SELECT * FROM POSCM WHERE SHOPID = ? AND CM002 = ?", "000001", name)

    @Test
    fun theMerchantAddsEditsAndDeletesASettlementMethod() {
        val list = modes()
        // Each row reads as name, revenue type, classification.
        assertEquals(listOf(listOf("现金", "非营业收入", "现金"), listOf("微信", "非营业收入", "微信")), rows(list))

        AppHost.click(list.findViewById(R.id.lin_checkMode_add))
        val add = AppHost.next(list) as CheckoutModeDetailsActivity
        add.findViewById<EditText>(R.id.checkout_name).setText("银联卡")
        // Item 1 of the revenue list is "营业收入", as the next line checks.
        pickFromList(add.findViewById(R.id.checkout_revenue_type), 1)
        assertEquals("营业收入", add.findViewById<TextView>(R.id.checkout_revenue_type).text.toString())
        AppHost.click(add.findViewById(R.id.checkout_classify_code))
        // The classification picker is a PopupWindow, not a dialog, so the test waits for the
        // application's latest popup to show.
        TestBackend.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val classes = laidOut(popup.findViewById(R.id.rv_create_room))
        // Climbs from the labelled text to the view whose parent is the list, so the tap lands on
        // the whole row.
        AppHost.click(AppHost.labelled(classes, "支付宝")!!.let { v -> generateSequence(v) { it.parent as? View }.first { it.parent === classes } })
        assertEquals("支付宝", add.findViewById<TextView>(R.id.checkout_classify_code).text.toString())
        AppHost.click(add.findViewById(R.id.checkout_mode_post))
        TestBackend.waitUntil { add.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        val added = mode("银联卡").single()
        // The chosen classification is stored as "03", with the flag columns below holding "True",
        // "True", "False".
        assertEquals("03", added["cm004"])
        assertEquals("1", added["cm017"])
        assertEquals(listOf("True", "True", "False"), listOf(added["cm008"], added["cm019"], added["cm022"]))

        AppHost.comeBack(list)
        TestBackend.waitUntil { rows(list).size == 3 }
        assertTrue(rows(list).contains(listOf("银联卡", "营业收入", "支付宝")))
        select(list, "银联卡")
        AppHost.click(list.findViewById(R.id.lin_checkMode_edits))
        val edit = AppHost.next(list) as CheckoutModeDetailsActivity
        assertEquals("银联卡", edit.findViewById<EditText>(R.id.checkout_name).text.toString())
        // The new name contains double quotes, so the save must pass them through intact for the
        // lookup by name to find the row.
        val renamedTo = "云闪付\"快付\""
        edit.findViewById<EditText>(R.id.checkout_name).setText(renamedTo)
        AppHost.click(edit.findViewById(R.id.checkout_mode_post))
        TestBackend.waitUntil { edit.isFinishing }
        val renamed = mode(renamedTo).single()
        assertEquals("03", renamed["cm004"])
        // Renaming keeps the classification and flags as they were.
        assertEquals(listOf("True", "True", "False"), listOf(renamed["cm008"], renamed["cm019"], renamed["cm022"]))

        AppHost.comeBack(list)
        TestBackend.waitUntil { rows(list).any { it.contains(renamedTo) } }
        select(list, renamedTo)
        AppHost.click(list.findViewById(R.id.lin_checkMode_deletes))
        // The negative button of the confirm dialog is the one that deletes.
        AppHost.click((ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertTrue(mode(renamedTo).isEmpty())
        TestBackend.waitUntil { rows(list).size == 2 }
    }

    @Test
    fun savingAMethodThatIsGoneMeanwhileFails() {
        val list = modes()
        select(list, "微信")
        AppHost.click(list.findViewById(R.id.lin_checkMode_edits))
        val edit = AppHost.next(list) as CheckoutModeDetailsActivity
        // Row "02" is the one being edited in the form; deleting it makes the save below target a
        // row that no longer exists.
        TestBackend.server.execute("DELETE FROM POSCM WHERE SHOPID = ? AND CM001 = ?", "000001", "02")
        edit.findViewById<EditText>(R.id.checkout_name).setText("微信支付")
        AppHost.click(edit.findViewById(R.id.checkout_mode_post))
        TestBackend.waitUntil { AppHost.toast() == "操作失败,请稍后再试" }
        // The failed save keeps the form open and creates no row with the new name.
        assertTrue(!edit.isFinishing)
        assertTrue(mode("微信支付").isEmpty())
    }
}
