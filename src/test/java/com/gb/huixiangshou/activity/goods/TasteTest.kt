/*
 * Manages spec groups, stored as POSDC rows of shop 000001, and the items of each group, stored in
 * POSDI and linked by DI003 to the group's DC001. The categories a group applies to are kept in
 * its DC003. addNamed serves both the group list and the item list, since each ends with an add
 * cell whose dialog takes a name. The first test adds a group and an item, sets the group's
 * categories and then clears them. The second checks that a nameless group is refused and that a
 * long press deletes the one seeded group, 辣度.
 */
package com.gb.huixiangshou.activity.goods

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.taste.CommodityTasteActivity
import com.gb.huixiangshou.activity.taste.CommodityTasteDetailActivity
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.rows
import com.gb.huixiangshou.withText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Spec groups, their items and the categories they apply to. */
@RunWith(RobolectricTestRunner::class)
class TasteTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** taps the add tile (the list's last cell), types the name into the dialog it opens and confirms */
    private fun addNamed(list: RecyclerView, name: String) {
        // The add cell is the last row of both lists.
        AppHost.click(AppHost.rows(list).last().findViewById(R.id.img_add_pm))
        dialog().findViewById<EditText>(R.id.edt_add_taste).setText(name)
        AppHost.click(dialog().findViewById(R.id.btn_taste_post))
        // Waits for the success toast; if an earlier add already left that toast, this passes at
        // once, which is why each caller then waits for its list to grow.
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
    }

    @Test
    fun aSpecGroupGetsItsItemsAndTheCategoriesItAppliesTo() {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(1))
        AppHost.click(AppHost.withText(main.findViewById(R.id.viewpager), "规格设置")!!.parent as View)
        val groups = AppHost.next(main) as CommodityTasteActivity
        val groupList = groups.findViewById<RecyclerView>(R.id.rv_commodity_taste)
        // Two rows: the seeded group 辣度 and the add cell.
        TestBackend.waitUntil { groupList.adapter!!.itemCount == 2 }
        addNamed(groupList, "甜度")
        TestBackend.waitUntil { groupList.adapter!!.itemCount == 3 }
        // DC001 of the new group is its key, used below to find its items and its categories.
        val dc001 = TestBackend.server.query("SELECT DC001 FROM POSDC WHERE SHOPID = ? AND DC002 = ?", "000001", "甜度").single()["dc001"]

        AppHost.click(AppHost.listRow(groupList, "甜度"))
        val detail = AppHost.next(groups) as CommodityTasteDetailActivity
        val items = detail.findViewById<RecyclerView>(R.id.rv_commodity_taste_detail)
        // The new group has no items yet, only the add cell.
        TestBackend.waitUntil { items.adapter!!.itemCount == 1 }
        addNamed(items, "少糖")
        TestBackend.waitUntil { items.adapter!!.itemCount == 2 }
        // The item's name is stored in DI002, linked to the group through DI003.
        assertEquals(listOf("少糖"), TestBackend.server.query("SELECT DI002 FROM POSDI WHERE SHOPID = ? AND DI003 = ?", "000001", dc001).map { it["di002"] })

        AppHost.click(detail.findViewById(R.id.btn_add_taste_classify))
        val picker = dialog()
        // Read again on each call because the picker's RecyclerView appears only after the
        // categories load.
        val tree = { picker.findViewById<ViewGroup>(R.id.lin_classify_pm).getChildAt(0) as? RecyclerView }
        TestBackend.waitUntil { tree()?.adapter?.itemCount == 2 }
        AppHost.click(AppHost.listRow(tree()!!, "饮品"))
        AppHost.click(picker.findViewById(R.id.btn_confirm_classify))
        // Each chosen category is shown followed by a semicolon.
        TestBackend.waitUntil { detail.findViewById<TextView>(R.id.tv_taste_classify).text.toString() == "可使用分类：饮品;" }
        // A local function so that each call reads DC003 afresh.
        fun categories() = TestBackend.server.query("SELECT DC003 FROM POSDC WHERE DC001 = ? AND SHOPID = ?", dc001, "000001").single()["dc003"]
        // DC003 holds category numbers, each followed by a semicolon; 02 is 饮品.
        assertEquals("02;", categories())

        // confirmed again with no category ticked, the list is cleared
        AppHost.click(detail.findViewById(R.id.btn_add_taste_classify))
        val again = dialog()
        // Waits for the new picker to list both categories before confirming with none ticked.
        TestBackend.waitUntil { (again.findViewById<ViewGroup>(R.id.lin_classify_pm).getChildAt(0) as? RecyclerView)?.adapter?.itemCount == 2 }
        AppHost.click(again.findViewById(R.id.btn_confirm_classify))
        // Waits for the saved value to change before asserting that it is empty.
        TestBackend.waitUntil { categories() != "02;" }
        assertEquals("", categories())
    }

    @Test
    fun aSpecGroupNeedsANameAndIsDeletedByALongPress() {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(1))
        AppHost.click(AppHost.withText(main.findViewById(R.id.viewpager), "规格设置")!!.parent as View)
        val groups = AppHost.next(main) as CommodityTasteActivity
        val groupList = groups.findViewById<RecyclerView>(R.id.rv_commodity_taste)
        TestBackend.waitUntil { groupList.adapter!!.itemCount == 2 }
        AppHost.click(AppHost.rows(groupList).last().findViewById(R.id.img_add_pm))
        AppHost.click(dialog().findViewById(R.id.btn_taste_post))
        // The toast is asserted at once, with no wait.
        assertEquals("请完善相关资料", AppHost.toast())
        // Closes the refused add dialog before the long press.
        dialog().dismiss()

        // A long press on 辣度's row, not a tap, asks to delete the group.
        AppHost.listRow(groupList, "辣度").performLongClick()
        // This confirmation is a framework AlertDialog, and its negative button goes ahead with
        // the delete.
        AppHost.click((ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        // Only the add cell remains.
        TestBackend.waitUntil { groupList.adapter!!.itemCount == 1 }
        // No POSDC rows are left for the shop, so 辣度 was its only spec group.
        assertEquals(0, TestBackend.server.query("SELECT * FROM POSDC WHERE SHOPID = ?", "000001").size)
    }
}
