/*
 * Builds a set meal through its screens and dialogs and checks each step in the backend tables.
 * The meal itself goes into INV_Product, its choice group into BOM_GProduct and the group's goods
 * into BOM_DetailProduct, all linked by the meal's product number. Each list here ends with an add
 * cell, so new entries are made by tapping img_add_pm in the last row. Their dialogs are read
 * through dialog(), which returns whichever dialog was shown last. The second test checks that a
 * meal with a name but no category is refused and nothing is stored.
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
import com.gb.huixiangshou.activity.packagemanagement.NewCreatePackageActivity
import com.gb.huixiangshou.activity.packagemanagement.NewPackageManageActivity
import com.gb.huixiangshou.activity.packagemanagement.PackageCommodityActivity
import com.gb.huixiangshou.activity.packagemanagement.PackageGoodsActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.rows
import com.gb.huixiangshou.withText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Set meals: a new set meal with a choice group and the goods in it. */
@RunWith(RobolectricTestRunner::class)
class PackageTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Each call returns the most recently shown dialog, so a caller keeps its own reference before
     * a second dialog opens.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun packages(): NewPackageManageActivity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(1))
        AppHost.click(AppHost.withText(main.findViewById(R.id.viewpager), "商品套餐")!!.parent as View)
        val list = AppHost.next(main) as NewPackageManageActivity
        // One item: the list holds only the add cell until a meal exists.
        TestBackend.waitUntil { list.findViewById<RecyclerView>(R.id.rv_package_manager).adapter!!.itemCount == 1 }
        return list
    }

    @Test
    fun aSetMealGetsAChoiceGroupWithGoods() {
        val list = packages()
        val tiles = list.findViewById<RecyclerView>(R.id.rv_package_manager)
        AppHost.click(AppHost.rows(tiles).last().findViewById(R.id.img_add_pm))
        // Kept because the category picker opened next becomes the latest dialog.
        val add = dialog()
        add.findViewById<EditText>(R.id.dialog_add_package_name).setText("双人套餐")
        AppHost.click(add.findViewById(R.id.tv_classify_dialog))
        val picker = dialog()
        // Read again on each call, because the picker adds its RecyclerView only once the
        // categories load.
        val tree = { picker.findViewById<ViewGroup>(R.id.lin_classify_pm).getChildAt(0) as? RecyclerView }
        TestBackend.waitUntil { tree()?.adapter?.itemCount == 2 }
        AppHost.click(AppHost.listRow(tree()!!, "热菜"))
        AppHost.click(picker.findViewById(R.id.btn_confirm_classify))
        // Confirming the picker writes the chosen category back into the add dialog.
        assertEquals("热菜", add.findViewById<TextView>(R.id.tv_classify_dialog).text.toString())
        AppHost.click(add.findViewById(R.id.dialog_add_package_post))
        // Two tiles: the new meal plus the add cell.
        TestBackend.waitUntil { tiles.adapter!!.itemCount == 2 }
        val meal = TestBackend.server.query("SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductName = ?", "000001", "双人套餐").single()
        // A set meal is stored as a product with property C, in category 01, the 热菜 picked above.
        assertEquals("C", meal["property"])
        assertEquals("01", meal["classify_2"])

        AppHost.click(AppHost.listRow(tiles, "双人套餐"))
        // Tapping the meal's tile opens its editor, where the choice groups are listed ahead of an
        // add cell.
        val edit = AppHost.next(list) as NewCreatePackageActivity
        val groups = edit.findViewById<RecyclerView>(R.id.rv_package_content)
        TestBackend.waitUntil { groups.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.rows(groups).last().findViewById(R.id.img_add_pm))
        dialog().findViewById<EditText>(R.id.edt_package_group_name).setText("主菜任选")
        dialog().findViewById<EditText>(R.id.edt_package_group_number).setText("1")
        AppHost.click(dialog().findViewById(R.id.btn_package_group_complete))
        TestBackend.waitUntil { groups.adapter!!.itemCount == 2 }
        // The group is found by the meal's product number, and its gp_no links the goods added
        // below.
        val group = TestBackend.server.query("SELECT * FROM BOM_GProduct WHERE SHOPID = ? AND HProductNo = ?", "000001", meal["productno"]).single()
        assertEquals("主菜任选", group["gp_name"])

        AppHost.click(AppHost.listRow(groups, "主菜任选"))
        val goods = AppHost.next(edit) as PackageGoodsActivity
        val items = goods.findViewById<RecyclerView>(R.id.rv_package_goods)
        // One item: the new group has no goods yet, only the add cell.
        TestBackend.waitUntil { items.adapter!!.itemCount == 1 }
        AppHost.click(AppHost.rows(items).last().findViewById(R.id.img_add_pm))
        val pick = AppHost.next(goods) as PackageCommodityActivity
        val all = pick.findViewById<RecyclerView>(R.id.package_commodity_rv)
        // All three goods of the shop are offered for the group.
        TestBackend.waitUntil { all.adapter!!.itemCount == 3 }
        // Both taps select goods; head_finish then saves them and the picker finishes.
        AppHost.click(AppHost.listRow(all, "宫保鸡丁"))
        AppHost.click(AppHost.listRow(all, "鱼香肉丝"))
        AppHost.click(pick.findViewById(R.id.head_finish))
        TestBackend.waitUntil { pick.isFinishing }
        // The goods are stored under both the meal and the group, and ordering by DProductNo keeps
        // the expected list independent of save order.
        assertEquals(listOf("010001", "010002"), TestBackend.server.query(
            "SELECT DProductNo FROM BOM_DetailProduct WHERE SHOPID = ? AND HProductNo = ? AND Te_Gp = ? ORDER BY DProductNo",
            "000001", meal["productno"], group["gp_no"]).map { it["dproductno"] })
        // Back on the group screen, which has to reload to show the new goods.
        AppHost.comeBack(goods)
        // Each added good is shown as its name followed by " X " and more text; both goods must
        // appear.
        TestBackend.waitUntil { AppHost.texts(items).count { it.startsWith("宫保鸡丁 X ") || it.startsWith("鱼香肉丝 X ") } == 2 }
    }

    @Test
    fun aSetMealNeedsANameAndACategory() {
        val list = packages()
        AppHost.click(AppHost.rows(list.findViewById(R.id.rv_package_manager)).last().findViewById(R.id.img_add_pm))
        dialog().findViewById<EditText>(R.id.dialog_add_package_name).setText("双人套餐")
        AppHost.click(dialog().findViewById(R.id.dialog_add_package_post))
        // Only the name was filled, so the post is refused with this toast.
        assertEquals("请完善相关资料", AppHost.toast())
        // No product with property C exists for the shop, so nothing was created.
        assertEquals(0, TestBackend.server.query("SELECT * FROM INV_Product WHERE Property = ? AND SHOPID = ?", "C", "000001").size)
    }
}
