/*
 * Exercises the role screens by the route the merchant takes and checks CMS_Role and CMS_RoleRight
 * for shop 000001. roles() signs in, opens the fourth navigation tab, finds the settings entries
 * by label with find(), and waits for the two seeded roles. rows() forces a layout of a
 * RecyclerView so every row exists as a child. texts() and row() read or pick rows by one TextView
 * and are called again after each change so they see the current rows. Menu rights are picked in
 * MenuActivity and handed back to the role screen as a result.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Back-office roles and their menu rights (CMS_Role, CMS_RoleRight): POS管理 → POS设置 → 角色权限信息. */
@RunWith(RobolectricTestRunner::class)
class RolesTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * A depth-first search that returns the first TextView whose text equals label, or null when
     * none matches. Callers turn that null into a failure with !!.
     */
    private fun find(view: View, label: String): View? = when {
        view is TextView && view.text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), label) }.firstOrNull()
        else -> null
    }

    /** the role list, reached the way the merchant does, loaded */
    private fun roles(): RolePermissionsActivity {
        val main = AppHost.signInMerchant()
        // The fourth navigation child shows the POSManager fragment used below.
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(3))
        // fragmentManager.fragments is deprecated. The POSManager fragment is picked from all the
        // attached fragments.
        @Suppress("DEPRECATION")
        val tab = main.fragmentManager.fragments.first { it is com.gb.huixiangshou.fragment.POSManager }.view!!
        // The label's parent is tapped, not the label itself.
        AppHost.click(find(tab, "POS设置")!!.parent as View)
        val settings = AppHost.next(main) as POSSettingActivity
        AppHost.click(find(settings.window.decorView, "角色权限信息")!!.parent as View)
        val list = AppHost.next(settings) as RolePermissionsActivity
        TestBackend.waitUntil { texts(list, R.id.role_per_rv, R.id.tv_item_role_type).size == 2 }
        return list
    }

    private fun rows(activity: Activity, rv: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(rv)
        // every row laid out, however tall the shared row layout makes them
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        // The width spec is exactly 1080. The height spec 0 is UNSPECIFIED, so the measure reports
        // the full content height. Laying out at that height, or at least 1920, keeps every row as
        // a child.
        list.layout(0, 0, 1080, maxOf(list.measuredHeight, 1920))
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(activity: Activity, rv: Int, text: Int) =
        rows(activity, rv).map { it.findViewById<TextView>(text).text.toString() }

    private fun row(activity: Activity, rv: Int, text: Int, label: String) =
        rows(activity, rv).first { it.findViewById<TextView>(text).text.toString() == label }

    /**
     * Ordered by Pno so the rights compare in a fixed order. The key is read in lower case as pno.
     */
    private fun rights(roleNo: String) =
        TestBackend.server.query("SELECT Pno FROM CMS_RoleRight WHERE SHOPID = ? AND RoleNo = ? ORDER BY Pno", "000001", roleNo)
            .map { it["pno"].toString() }

    @Test
    fun theMerchantAddsEditsAndDeletesARole() {
        val list = roles()
        // The seeded roles are 店长 and 收银员, in that order.
        assertEquals(listOf("店长", "收银员"), texts(list, R.id.role_per_rv, R.id.tv_item_role_type))

        AppHost.click(list.findViewById(R.id.role_per_add))
        val add = AppHost.next(list) as NewRoleActivity
        AppHost.click(add.findViewById(R.id.new_role_zai))
        val menu = AppHost.next(add) as MenuActivity
        // The menu lists five entries once it has loaded.
        TestBackend.waitUntil { texts(menu, R.id.menu_rv, R.id.item_role_name).size == 5 }
        AppHost.click(row(menu, R.id.menu_rv, R.id.item_role_name, "点单"))
        AppHost.click(row(menu, R.id.menu_rv, R.id.item_role_name, "退菜"))
        AppHost.click(menu.findViewById(R.id.head_finish))
        assertTrue(menu.isFinishing)
        AppHost.returnResult(menu, add)
        AppHost.comeBack(add)
        // The picked 点单 and 退菜 appear on the new-role screen after returnResult hands the menu's
        // result back.
        assertEquals(listOf("点单", "退菜"), texts(add, R.id.new_role_rv, R.id.item_role_cdmc))
        add.findViewById<EditText>(R.id.new_role_role_name).setText("领班")
        AppHost.click(add.findViewById(R.id.new_role_bao))
        TestBackend.waitUntil { add.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        val role = TestBackend.server.query("SELECT RoleNo FROM CMS_Role WHERE SHOPID = ? AND RoleNa = ?", "000001", "领班")
            .single()["roleno"].toString()
        // 点单 and 退菜 are saved as rights QT01 and QT03.
        assertEquals(listOf("QT01", "QT03"), rights(role))

        AppHost.comeBack(list)
        TestBackend.waitUntil { texts(list, R.id.role_per_rv, R.id.tv_item_role_type).contains("领班") }
        // A row is selected first, because edit and delete act on the selected role.
        AppHost.click(row(list, R.id.role_per_rv, R.id.tv_item_role_type, "领班"))
        AppHost.click(list.findViewById(R.id.role_per_edit))
        val edit = AppHost.next(list) as EditRoleActivity
        assertEquals("领班", edit.findViewById<EditText>(R.id.new_role_role_name).text.toString())
        // The edit screen loads the role's rights by number, here the two that were saved.
        TestBackend.waitUntil { texts(edit, R.id.new_role_rv, R.id.item_role_gncd) == listOf("QT01", "QT03") }
        // Removing QT03 from the list leaves only QT01 to be saved.
        AppHost.click(row(edit, R.id.new_role_rv, R.id.item_role_gncd, "QT03").findViewById(R.id.item_role_delete))
        edit.findViewById<EditText>(R.id.new_role_role_name).setText("值班经理")
        AppHost.click(edit.findViewById(R.id.new_role_bao))
        TestBackend.waitUntil { edit.isFinishing }
        assertEquals("值班经理", TestBackend.server.query("SELECT RoleNa FROM CMS_Role WHERE RoleNo = ?", role).single()["rolena"])
        assertEquals(listOf("QT01"), rights(role))

        AppHost.comeBack(list)
        TestBackend.waitUntil { texts(list, R.id.role_per_rv, R.id.tv_item_role_type).contains("值班经理") }
        AppHost.click(row(list, R.id.role_per_rv, R.id.tv_item_role_type, "值班经理"))
        AppHost.click(list.findViewById(R.id.role_per_delete))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button of the confirm dialog carries the delete.
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { texts(list, R.id.role_per_rv, R.id.tv_item_role_type) == listOf("店长", "收银员") }
        assertTrue(TestBackend.server.query("SELECT * FROM CMS_Role WHERE RoleNo = ?", role).isEmpty())
        // Deleting the role also removes all of its rights.
        assertTrue(rights(role).isEmpty())
    }

    @Test
    fun aRoleNeedsANameAndEditingOrDeletingNeedsASelectedRole() {
        val list = roles()
        AppHost.click(list.findViewById(R.id.role_per_edit))
        // With no role selected, edit only shows 还未选择.
        assertEquals("还未选择", AppHost.toast())
        // Reset so the delete check cannot pass on the edit's toast.
        org.robolectric.shadows.ShadowToast.reset()
        AppHost.click(list.findViewById(R.id.role_per_delete))
        assertEquals("还未选择", AppHost.toast())

        AppHost.click(list.findViewById(R.id.role_per_add))
        val add = AppHost.next(list) as NewRoleActivity
        AppHost.click(add.findViewById(R.id.new_role_zai))
        val menu = AppHost.next(add) as MenuActivity
        TestBackend.waitUntil { texts(menu, R.id.menu_rv, R.id.item_role_name).size == 5 }
        // Finishing with nothing picked is refused, and the menu stays open.
        AppHost.click(menu.findViewById(R.id.head_finish))
        assertEquals("请选择", AppHost.toast())
        assertTrue(!menu.isFinishing)

        AppHost.click(add.findViewById(R.id.new_role_bao))
        // A role with no name is refused in the app before any save.
        assertEquals("请填写角色名称", AppHost.toast())
        // Still only the two seeded roles, so nothing was saved.
        assertEquals(2, TestBackend.server.query("SELECT * FROM CMS_Role WHERE SHOPID = ?", "000001").size)
    }
}
