package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.MobileRegisterActivity
import com.gb.huixiangshou.openPosTile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The POS master-data lists of MobileRegisterActivity, reached from the POS tab (merchant job 54). */
@RunWith(RobolectricTestRunner::class)
class PosMasterDataTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun posTab(): Activity = AppHost.signInMerchant()

    /** taps the POS tile labelled so and hands back the list it opens, loaded */
    private fun openTile(main: Activity, label: String): MobileRegisterActivity {
        val list = AppHost.openPosTile(main, label) as MobileRegisterActivity
        TestBackend.waitUntil { true }
        return list
    }

    private fun rows(list: Activity): List<List<String>> {
        val container = list.findViewById<ViewGroup>(R.id.item_register_container)
        return (0 until container.childCount).map { AppHost.texts(container.getChildAt(it)) }
    }

    /** the add/edit dialog: fills its fields and taps 确定 */
    private fun submit(vararg values: String) {
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        values.forEachIndexed { i, v ->
            dialog.findViewById<EditText>(listOf(R.id.et_dialog_1, R.id.et_dialog_2, R.id.et_dialog_3)[i]).setText(v)
        }
        AppHost.click(dialog.findViewById(R.id.added_sn_post))
    }

    private fun tablets() = TestBackend.server.query("SELECT DV002, DV003 FROM POSDV WHERE SHOPID = ?", "000001")

    @Test
    fun theMobileRegistrationListAddsEditsAndDeletesATablet() {
        val list = openTile(posTab(), "移动端注册")
        assertEquals("平板设备", list.findViewById<TextView>(R.id.head_title).text.toString())
        assertEquals(emptyList<List<String>>(), rows(list))

        AppHost.click(list.findViewById(R.id.mobile_sn_added))
        submit("SN-8001", "吧台平板")
        TestBackend.waitUntil { rows(list).isNotEmpty() }
        assertEquals("新增成功", AppHost.toast())
        assertEquals(listOf(listOf("SN-8001", "吧台平板")), rows(list))
        assertEquals("吧台平板", tablets().single()["dv002"])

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
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertEquals(emptyList<List<String>>(), rows(list))
        assertTrue(tablets().isEmpty())
    }

    @Test
    fun theTableTypeAndTasteTilesOpenTheirLists() {
        val main = posTab()
        val types = openTile(main, "房台分类")
        TestBackend.waitUntil { rows(types).size == 2 }
        assertEquals("创建房台", types.findViewById<TextView>(R.id.head_title).text.toString())
        assertEquals(listOf(listOf("四人桌", "T1", "A01"), listOf("包间", "T2", "A02")), rows(types))

        val tastes = openTile(main, "口味要求")
        TestBackend.waitUntil { rows(tastes).size == 2 }
        assertEquals(listOf(listOf("01", "微辣"), listOf("01", "中辣")), rows(tastes))
    }

    @Test
    fun editingNeedsARowAndAddingNeedsTheFieldsAndTheServersConsent() {
        val main = posTab()
        val shifts = openTile(main, "班次")
        TestBackend.waitUntil { rows(shifts).size == 2 }
        AppHost.click(shifts.findViewById(R.id.mobile_sn_edit))
        assertEquals("请先选择注册项", AppHost.toast())

        AppHost.click(shifts.findViewById(R.id.mobile_sn_added))
        submit("", "08:00", "12:00")
        assertEquals("请填写完整", AppHost.toast())

        val rules = openTile(main, "充值规则")
        TestBackend.waitUntil { rows(rules).isNotEmpty() }
        val before = rows(rules)
        AppHost.click(rules.findViewById(R.id.mobile_sn_added))
        submit("300", "三十", "0")
        TestBackend.waitUntil { AppHost.toast() == "新增失败" }
        assertEquals(before, rows(rules))
    }
}
