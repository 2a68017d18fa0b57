/*
 * Drives the POS master-data screens reached from the POS tab after sign-in. Most tiles open
 * MobileRegisterActivity, which lists rows as views in item_register_container and edits through a
 * dialog of up to three fields. rows() turns each row view into its texts, and submit() fills the
 * latest dialog and taps its button. The 设备管理 screens, KitchenPrinterActivity and
 * PcRegisterActivity, use a different dialog, filled by complete(), which waits for the success
 * toast. After each change a test checks both the list on screen and the matching table through
 * TestBackend.server.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.MobileRegisterActivity
import com.gb.huixiangshou.labelled
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.openPosTile
import com.gb.huixiangshou.row
import com.gb.huixiangshou.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The POS master-data lists of MobileRegisterActivity, reached from the POS tab; 设备管理: PCs, kitchen printers. */
@RunWith(RobolectricTestRunner::class)
class PosMasterDataTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * Only signs in: unlike FrontDeskSteps.signIn it does not wait for the shop mode, and setup
     * registers no device and opens no business day.
     */
    private fun posTab(): Activity = AppHost.signInMerchant()

    /** taps the POS tile labelled so and hands back the list it opens, loaded */
    private fun openTile(main: Activity, label: String): MobileRegisterActivity {
        // The tile is found by its label text.
        val list = AppHost.openPosTile(main, label) as MobileRegisterActivity
        TestBackend.waitUntil { true }
        return list
    }

    private fun rows(list: Activity): List<List<String>> {
        val container = list.findViewById<ViewGroup>(R.id.item_register_container)
        // Each row becomes the list of its texts, so one row compares as listOf("SN-8001",
        // "吧台平板").
        return (0 until container.childCount).map { AppHost.texts(container.getChildAt(it)) }
    }

    /** the add/edit dialog: fills its fields and taps 确定 */
    private fun submit(vararg values: String) {
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // Values fill et_dialog_1 to et_dialog_3 by position; fewer values leave the later fields
        // as they are, and a fourth would fail on the index.
        values.forEachIndexed { i, v ->
            dialog.findViewById<EditText>(listOf(R.id.et_dialog_1, R.id.et_dialog_2, R.id.et_dialog_3)[i]).setText(v)
        }
        AppHost.click(dialog.findViewById(R.id.added_sn_post))
    }

    /**
     * The shop's registered tablets, read straight from POSDV.
     */
    private fun tablets() = TestBackend.server.query("SELECT DV002, DV003 FROM POSDV WHERE SHOPID = ?", "000001")

    @Test
    fun theMobileRegistrationListAddsEditsAndDeletesATablet() {
        val list = openTile(posTab(), "移动端注册")
        assertEquals("平板设备", list.findViewById<TextView>(R.id.head_title).text.toString())
        assertEquals(emptyList<List<String>>(), rows(list))

        AppHost.click(list.findViewById(R.id.mobile_sn_added))
        // The first field takes the serial and the second the name, which is saved as DV002.
        submit("SN-8001", "吧台平板")
        TestBackend.waitUntil { rows(list).isNotEmpty() }
        assertEquals("新增成功", AppHost.toast())
        assertEquals(listOf(listOf("SN-8001", "吧台平板")), rows(list))
        assertEquals("吧台平板", tablets().single()["dv002"])

        // Tapping the row selects it; edit and delete act on the selected row, and edit opens its
        // dialog prefilled from it.
        AppHost.click(list.findViewById<ViewGroup>(R.id.item_register_container).getChildAt(0))
        AppHost.click(list.findViewById(R.id.mobile_sn_edit))
        val edit = ShadowDialog.getLatestDialog() as Dialog
        assertEquals("SN-8001", edit.findViewById<EditText>(R.id.et_dialog_1).text.toString())
        submit("SN-8001", "前台平板")
        TestBackend.waitUntil { AppHost.toast() == "修改成功" && rows(list).isNotEmpty() }
        assertEquals(listOf(listOf("SN-8001", "前台平板")), rows(list))
        assertEquals("前台平板", tablets().single()["dv002"])

        AppHost.click(list.findViewById<ViewGroup>(R.id.item_register_container).getChildAt(0))
        AppHost.click(list.findViewById(R.id.mobile_sn_delete))
        // Delete here needs no confirmation dialog, unlike the printer screen.
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertEquals(emptyList<List<String>>(), rows(list))
        assertTrue(tablets().isEmpty())
    }

    /** POS管理 → 设备管理 → the row labelled so; the screen it opens */
    private fun equipment(label: String): Activity {
        val equipment = AppHost.openPosTile(posTab(), "设备管理")
        // The matched label sits inside the row, so its parent is what gets clicked.
        AppHost.click(AppHost.labelled(equipment.window.decorView, label)!!.parent as View)
        return AppHost.next(equipment)!!
    }

    /** the add/edit dialog of 设备管理's screens: fills name and IP, taps [pick] and 完成 */
    private fun complete(name: String, ip: String, pick: (Dialog) -> Unit = {}) {
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.findViewById<EditText>(R.id.dialog_kitchen_printer_name).setText(name)
        dialog.findViewById<EditText>(R.id.dialog_kitchen_printer_ip).setText(ip)
        // pick runs after the name and IP are in, so it can make further choices in the same
        // dialog before 完成.
        pick(dialog)
        ShadowToast.reset()
        AppHost.click(dialog.findViewById(R.id.dialog_kitchen_printer_complete))
        TestBackend.waitUntil { AppHost.toast() == "操作成功" }
    }

    /**
     * Each printer as name, IP and PS007, in the shop's table order.
     */
    private fun printers() = TestBackend.server.query("SELECT PS002, PS004, PS007 FROM POSPS WHERE SHOPID = ?", "000001")
        .map { listOf(it["ps002"], it["ps004"], it["ps007"]) }

    @Test
    fun theKitchenPrinterIsAddedEditedAndDeleted() {
        val screen = equipment("后厨打印机") as KitchenPrinterActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_kitchen_printer)
        // the seeded printer has another CREATOR, so the list starts empty; the categories load first
        TestBackend.waitUntil { screen.classifyList.isNotEmpty() }
        AppHost.click(screen.findViewById(R.id.lin_kitchen_printer_add))
        complete("吧台打印机", "192.168.1.101") {
            AppHost.click(it.findViewById(R.id.tv_classify_dialog))
            val picker = ShadowDialog.getLatestDialog() as Dialog
            // The picker's list is the first child of lin_classify_pm; choosing 饮品 makes the saved
            // PS007 read "02;".
            AppHost.tapRow(picker.findViewById<ViewGroup>(R.id.lin_classify_pm).getChildAt(0) as RecyclerView, "饮品")
            AppHost.click(picker.findViewById(R.id.btn_confirm_classify))
        }
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("吧台打印机", "192.168.1.101", "02;"), printers().last())

        // The new row is found by its text and tapped to select it before editing; the edit keeps
        // the category.
        AppHost.click(AppHost.listRow(list, "吧台打印机"))
        AppHost.click(screen.findViewById(R.id.lin_kitchen_printer_edits))
        complete("饮品打印机", "192.168.1.102")
        assertEquals(listOf("饮品打印机", "192.168.1.102", "02;"), printers().last())

        AppHost.click(AppHost.row(list, "饮品打印机"))
        AppHost.click(screen.findViewById(R.id.lin_kitchen_printer_deletes))
        // Delete asks for confirmation, and its negative button confirms.
        AppHost.click((ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        // Only the seeded printer remains, unchanged.
        assertEquals(listOf(listOf("厨房打印机", "192.168.1.100", "01")), printers())
    }

    @Test
    fun aPcIsRegisteredInTheChosenArea() {
        val screen = equipment("PC端注册") as PcRegisterActivity
        val list = screen.findViewById<RecyclerView>(R.id.pc_register_rv)
        // One PC is already registered, so the list starts at one row.
        TestBackend.waitUntil { list.adapter!!.itemCount == 1 }
        AppHost.click(screen.findViewById(R.id.pc_register_added))
        // On this screen the dialog's name field takes the value stored in DN004 and its IP field
        // the one stored in DN002.
        complete("PC-MAC-0002", "二号收银") {
            AppHost.click(it.findViewById(R.id.tv_classify_dialog))
            val areas = (ShadowDialog.getLatestDialog() as Dialog).findViewById<RecyclerView>(R.id.pop_new_room_rv)
            // Two areas load; picking 包间区 stores its code A02 in DN006.
            TestBackend.waitUntil { areas.adapter!!.itemCount == 2 }
            AppHost.tapRow(areas, "包间区")
        }
        TestBackend.waitUntil { list.adapter!!.itemCount == 2 }
        val pc = TestBackend.server.query("SELECT DN002, DN006 FROM POSDN WHERE SHOPID = ? AND DN004 = ?", "000001", "PC-MAC-0002").single()
        assertEquals(listOf("二号收银", "A02"), listOf(pc["dn002"], pc["dn006"]))
    }

    @Test
    fun theTableTypeAndTasteTilesOpenTheirLists() {
        val main = posTab()
        val types = openTile(main, "房台分类")
        TestBackend.waitUntil { rows(types).size == 2 }
        assertEquals("创建房台", types.findViewById<TextView>(R.id.head_title).text.toString())
        // Each table-type row shows three texts, and both seeded rows are listed in order.
        assertEquals(listOf(listOf("四人桌", "T1", "A01"), listOf("包间", "T2", "A02")), rows(types))

        val tastes = openTile(main, "口味要求")
        TestBackend.waitUntil { rows(tastes).size == 2 }
        // Each taste row shows its group code and its name.
        assertEquals(listOf(listOf("01", "微辣"), listOf("01", "中辣")), rows(tastes))
    }

    @Test
    fun editingNeedsARowAndAddingNeedsTheFieldsAndTheServersConsent() {
        val main = posTab()
        val shifts = openTile(main, "班次")
        TestBackend.waitUntil { rows(shifts).size == 2 }
        // Editing with no row selected is refused with a toast.
        AppHost.click(shifts.findViewById(R.id.mobile_sn_edit))
        assertEquals("请先选择注册项", AppHost.toast())

        AppHost.click(shifts.findViewById(R.id.mobile_sn_added))
        // An empty first field is refused before anything is sent.
        submit("", "08:00", "12:00")
        assertEquals("请填写完整", AppHost.toast())

        val rules = openTile(main, "充值规则")
        TestBackend.waitUntil { rows(rules).isNotEmpty() }
        val before = rows(rules)
        AppHost.click(rules.findViewById(R.id.mobile_sn_added))
        // The server rejects this rule, the reply is 新增失败, and the list stays as it was.
        submit("300", "三十", "0")
        TestBackend.waitUntil { AppHost.toast() == "新增失败" }
        assertEquals(before, rows(rules))
    }
}
