/*
 * Exercises the goods category tree, reached through the new-goods form, and checks every change
 * against the Inv_Classify rows of shop 000001. tree() navigates there and waits for the two
 * seeded top-level categories, numbered 01 and 02. categories() reads the table back in ClassifyNo
 * order. The first test adds a child under 热菜, goes back to the tree, selects the child again,
 * renames it and deletes it. The second checks the toasts for a missing selection, type and name,
 * and that none of those posts wrote a row.
 */
package com.gb.huixiangshou.activity.goods

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ClassifyDomeActivity
import com.gb.huixiangshou.activity.NewClassifyActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.withText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The goods category tree: add a subcategory, rename it, delete it. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** the category tree, as the goods form opens it to pick a category */
    private fun tree(): ClassifyDomeActivity {
        val main = AppHost.signInMerchant()
        // Child 1 is the second navigation tab; the view holding the label is found, and its
        // parent, the tile, is what gets clicked.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(1))
        AppHost.click(AppHost.withText(main.findViewById(R.id.viewpager), "商品管理")!!.parent as View)
        val list = AppHost.next(main)!!
        AppHost.click(list.findViewById(R.id.commodity_added))
        val form = AppHost.next(list)!!
        AppHost.click(form.findViewById(R.id.added_commodity_classify_name))
        val tree = AppHost.next(form) as ClassifyDomeActivity
        // Two rows are awaited because the tree lists only the top-level categories until one is
        // tapped open.
        TestBackend.waitUntil { rows(tree)?.adapter?.itemCount == 2 }
        return tree
    }

    /**
     * The RecyclerView is the first child of lin_classify and may not exist yet, so the safe cast
     * gives null until it is added.
     */
    private fun rows(tree: Activity) = tree.findViewById<ViewGroup>(R.id.lin_classify).getChildAt(0) as? RecyclerView

    /**
     * Column names come back in lower case, which is why the tests read keys such as classifyname
     * and parentno.
     */
    private fun categories() = TestBackend.server.query(
        "SELECT ClassifyNo, ClassifyName, ParentNo FROM Inv_Classify WHERE SHOPID = ? ORDER BY ClassifyNo", "000001")

    @Test
    fun aSubcategoryIsAddedRenamedAndDeleted() {
        val tree = tree()
        AppHost.click(AppHost.listRow(rows(tree)!!, "热菜"))
        AppHost.click(tree.findViewById(R.id.classify_addeds))
        val add = AppHost.next(tree) as NewClassifyActivity
        // Selecting 热菜 before tapping add makes it the parent, shown prefilled in the form.
        assertEquals("热菜", add.findViewById<EditText>(R.id.et_classify_parent).text.toString())
        add.findViewById<EditText>(R.id.et_classify_type).setText("P")
        add.findViewById<EditText>(R.id.et_classify_name).setText("凉拌菜")
        AppHost.click(add.findViewById(R.id.classify_post))
        // The form finishes only after the save, so waiting for isFinishing waits for the backend.
        TestBackend.waitUntil { add.isFinishing }
        assertEquals("完成", AppHost.toast())
        val added = categories().single { it["classifyname"] == "凉拌菜" }
        // The new row's ParentNo is 01, the number of 热菜.
        assertEquals("01", added["parentno"])

        // Back on the tree, which reloads and again shows only its two top-level rows.
        AppHost.comeBack(tree)
        TestBackend.waitUntil { rows(tree)?.adapter?.itemCount == 2 }
        // 热菜 has to be tapped first so that its child 凉拌菜 appears as a row that can be found.
        AppHost.click(AppHost.listRow(rows(tree)!!, "热菜"))
        AppHost.click(AppHost.listRow(rows(tree)!!, "凉拌菜"))
        AppHost.click(tree.findViewById(R.id.classify_edits))
        val edit = AppHost.next(tree) as NewClassifyActivity
        assertEquals("凉拌菜", edit.findViewById<EditText>(R.id.et_classify_name).text.toString())
        edit.findViewById<EditText>(R.id.et_classify_name).setText("凉菜")
        AppHost.click(edit.findViewById(R.id.classify_post))
        TestBackend.waitUntil { edit.isFinishing }
        // The row is looked up by the number saved at creation, so a rename that wrote a new row
        // would fail here.
        assertEquals("凉菜", categories().single { it["classifyno"] == added["classifyno"] }["classifyname"])

        // 凉拌菜 is still the selected category, so delete targets it.
        AppHost.click(tree.findViewById(R.id.classify_deletes))
        // In this confirmation dialog the negative button is the one that goes ahead with the
        // delete.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        // Only the two seeded categories, 01 and 02, remain.
        assertEquals(listOf("01", "02"), categories().map { it["classifyno"] })
    }

    @Test
    fun aCategoryNeedsItsTypeAndNameAndOneMustBeChosenToEdit() {
        val tree = tree()
        AppHost.click(tree.findViewById(R.id.classify_edits))
        // The toast is asserted right after the tap with no wait, so this check is made on the
        // spot.
        assertEquals("请选择分类", AppHost.toast())
        AppHost.click(AppHost.listRow(rows(tree)!!, "饮品"))
        AppHost.click(tree.findViewById(R.id.classify_addeds))
        val add = AppHost.next(tree) as NewClassifyActivity
        AppHost.click(add.findViewById(R.id.classify_post))
        // The type is checked before the name, so with both empty only the type message appears.
        assertEquals("分类方式不能为空", AppHost.toast())
        add.findViewById<EditText>(R.id.et_classify_type).setText("P")
        AppHost.click(add.findViewById(R.id.classify_post))
        assertEquals("分类名称不能为空", AppHost.toast())
        // Still two rows: none of the refused posts wrote a category.
        assertEquals(2, categories().size)
    }
}
