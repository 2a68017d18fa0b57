/*
 * Tests the front-desk accounts screen reached from POS设置. It covers listing accounts, adding one
 * with a role and menu rights, editing and deleting it, and the checks made on a new account. The
 * editor NewReceptionActivity has three tabs tagged one, two and three, holding the details, the
 * roles and the rights. tab switches to a tab and returns its fragment's view, and pick drives the
 * picker a tab button opens, then hands its result back. Lists are measured and laid out by hand
 * in laidOut so that rows can read their child views. Results are checked in CMS_Accounts,
 * CMS_AccountRole and CMS_AccountRight for shop 000001.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TabHost
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ForegroundAuthorityActivity
import com.gb.huixiangshou.activity.LoadRoleActivity
import com.gb.huixiangshou.activity.MenuActivity
import com.gb.huixiangshou.activity.NewReceptionActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.labelled
import com.gb.huixiangshou.openPosTile
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Front-desk staff and their roles and menu rights, reached from POS设置 → 前台权限信息. */
@RunWith(RobolectricTestRunner::class)
class ReceptionTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun staff(): ForegroundAuthorityActivity {
        val settings = AppHost.openPosTile(AppHost.signInMerchant(), "POS设置")
        AppHost.click(settings.findViewById(R.id.jsqx))
        val staff = AppHost.next(settings) as ForegroundAuthorityActivity
        // Waits until both seeded accounts are listed, so callers start from the full list.
        TestBackend.waitUntil { rows(staff, R.id.role_per_rv).size >= 2 }
        return staff
    }

    /**
     * The list is not drawn under Robolectric, so it has no child rows until this pass measures
     * and lays it out 1080 pixels wide.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView {
        // tall enough for every row of the lists here (the rows' layouts are long)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 20000)
        return rv
    }

    private fun rows(root: Activity, list: Int): List<View> {
        val rv = laidOut(root.findViewById(list))
        // Only rows bound as children during the layout above are returned.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Each staff row shows its account number in tv_commodity_type.
     */
    private fun accountNos(staff: Activity) = rows(staff, R.id.role_per_rv).map { it.findViewById<TextView>(R.id.tv_commodity_type).text.toString() }

    private fun tab(reception: Activity, tag: String, index: Int): View {
        // Switching the tab makes the TabHost create that tab's fragment, which the tag then
        // finds.
        reception.findViewById<TabHost>(android.R.id.tabhost).currentTab = index
        // Uses the framework fragment manager. The view!! call fails if the fragment has no view
        // yet.
        @Suppress("DEPRECATION")
        return reception.fragmentManager.findFragmentByTag(tag).view!!
    }

    /** on the picker the tap on [button] opened: ticks the rows labelled so, taps 完成, hands the result back */
    private fun pick(reception: Activity, button: View, list: Int, vararg labels: String) {
        AppHost.click(button)
        val picker = AppHost.next(reception)!!
        // Waits for the picker's list to load before ticking anything.
        TestBackend.waitUntil { rows(picker, list).isNotEmpty() }
        // Each label ticks the first row that contains it. first throws if no row does, which
        // fails the test.
        labels.forEach { label -> AppHost.click(rows(picker, list).first { AppHost.labelled(it, label) != null }) }
        AppHost.click(picker.findViewById(R.id.head_finish))
        // 完成 must close the picker at once, before returnResult passes its result back to the
        // editor.
        assertTrue(picker.isFinishing)
        AppHost.returnResult(picker, reception)
    }

    /**
     * Rows come back keyed by lowercase column names, as these helpers and the asserts use them.
     */
    private fun account(no: String) = TestBackend.server.query("SELECT * FROM CMS_Accounts WHERE SHOPID = ? AND Account_No = ?", "000001", no)
    private fun roles(no: String) = TestBackend.server.query("SELECT RoleNo FROM CMS_AccountRole WHERE SHOPID = ? AND AccountNo = ? ORDER BY RoleNo", "000001", no).map { it["roleno"] }
    private fun rights(no: String) = TestBackend.server.query("SELECT Pno FROM CMS_AccountRight WHERE SHOPID = ? AND AccountNo = ? ORDER BY Pno", "000001", no).map { it["pno"] }

    @Test
    fun theMerchantAddsAFrontDeskAccountWithRolesAndRightsEditsAndDeletesIt() {
        val staff = staff()
        // These are the two seeded accounts, in list order.
        assertEquals(listOf("13800000000", "C001"), accountNos(staff))

        AppHost.click(staff.findViewById(R.id.role_per_add))
        val reception = AppHost.next(staff) as NewReceptionActivity
        // The role 店长 is picked on tab two and is stored below as RoleNo 001.
        pick(reception, tab(reception, "two", 1).findViewById(R.id.role_information_post), R.id.lode_role_rv, "店长")
        assertTrue(rows(reception, R.id.role_information_rv).any { AppHost.labelled(it, "店长") != null })
        // 点单 and 退菜 are ticked on tab three and stored below as rights QT01 and QT03.
        pick(reception, tab(reception, "three", 2).findViewById(R.id.menu_data_post), R.id.menu_rv, "点单", "退菜")
        val info = tab(reception, "one", 0)
        info.findViewById<EditText>(R.id.user_info_account_no).setText("C002")
        info.findViewById<EditText>(R.id.user_info_name).setText("前台小陈")
        info.findViewById<EditText>(R.id.user_info_password).setText("888888")
        AppHost.click(info.findViewById(R.id.user_info_post))
        // The editor closes once the save completes, so the rows checked below are in place.
        TestBackend.waitUntil { reception.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        assertEquals("前台小陈", account("C002").single()["account_name"])
        assertEquals("888888", account("C002").single()["password"])
        assertEquals(listOf("001"), roles("C002"))
        assertEquals(listOf("QT01", "QT03"), rights("C002"))

        // Coming back reloads the list, which must then show C002.
        AppHost.comeBack(staff)
        TestBackend.waitUntil { accountNos(staff).contains("C002") }
        // A row must be selected before 编辑. Without one the screen toasts 还未选择, as the next test
        // checks.
        AppHost.click(rows(staff, R.id.role_per_rv).first { AppHost.labelled(it, "C002") != null })
        AppHost.click(staff.findViewById(R.id.role_per_edit))
        val edit = AppHost.next(staff) as NewReceptionActivity
        val name = tab(edit, "one", 0).findViewById<EditText>(R.id.user_info_name)
        TestBackend.waitUntil { name.text.toString() == "前台小陈" }
        // Each tab is visited so its fragment loads the stored 2 rights and 1 role before saving.
        // The save after the name change must keep them.
        tab(edit, "three", 2)
        TestBackend.waitUntil { rows(edit, R.id.menu_data_rv).size == 2 }
        tab(edit, "two", 1)
        TestBackend.waitUntil { rows(edit, R.id.role_information_rv).size == 1 }
        tab(edit, "one", 0)
        name.setText("领班小陈")
        AppHost.click(tab(edit, "one", 0).findViewById(R.id.user_info_post))
        TestBackend.waitUntil { edit.isFinishing }
        assertEquals("领班小陈", account("C002").single()["account_name"])
        // Only the name changed, so password, role and rights are as first saved.
        assertEquals("888888", account("C002").single()["password"])
        assertEquals(listOf("001"), roles("C002"))
        assertEquals(listOf("QT01", "QT03"), rights("C002"))

        AppHost.comeBack(staff)
        AppHost.click(rows(staff, R.id.role_per_rv).first { AppHost.labelled(it, "C002") != null })
        AppHost.click(staff.findViewById(R.id.role_per_delete))
        // Deletion is confirmed with the dialog's negative button.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        // Deleting removes the account and its role and right rows, and the list is back to the
        // two seeded accounts.
        TestBackend.waitUntil { AppHost.toast() == "操作成功" && accountNos(staff) == listOf("13800000000", "C001") }
        assertTrue(account("C002").isEmpty())
        assertTrue(roles("C002").isEmpty() && rights("C002").isEmpty())
    }

    @Test
    fun anAccountNeedsARowToEditANameAPasswordAndAFreeNumber() {
        val staff = staff()
        AppHost.click(staff.findViewById(R.id.role_per_edit))
        assertEquals("还未选择", AppHost.toast())

        AppHost.click(staff.findViewById(R.id.role_per_add))
        val reception = AppHost.next(staff) as NewReceptionActivity
        val info = tab(reception, "one", 0)
        // C001 already exists. Once the name and password checks pass, the server refuses the
        // save, and the seeded account keeps its name.
        info.findViewById<EditText>(R.id.user_info_account_no).setText("C001")
        AppHost.click(info.findViewById(R.id.user_info_post))
        // The name is checked before the password, each with its own toast, and nothing reaches
        // the server until both are filled.
        assertEquals("姓名不能为空", AppHost.toast())
        info.findViewById<EditText>(R.id.user_info_name).setText("前台小陈")
        AppHost.click(info.findViewById(R.id.user_info_post))
        assertEquals("密码不能为空", AppHost.toast())
        info.findViewById<EditText>(R.id.user_info_password).setText("888888")
        AppHost.click(info.findViewById(R.id.user_info_post))
        TestBackend.waitUntil { AppHost.toast() == "操作失败,请稍后再试" }
        assertTrue(!reception.isFinishing)
        assertEquals("收银员小王", account("C001").single()["account_name"])
    }
}
