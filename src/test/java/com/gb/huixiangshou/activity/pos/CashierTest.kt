/*
 * Covers the merchant's cashier screen, reached through business data, and the add/edit form it
 * opens. cashiers() signs in, opens the list and waits for its two existing accounts. names() and
 * row() read the RecyclerView's laid-out children, fill() writes all four form fields, and
 * account() looks up the saved account row by phone number. One test takes a new cashier through
 * add, edit and delete; the other checks the three ways the form refuses to save.
 */
package com.gb.huixiangshou.activity.pos

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Cashier accounts: list, add, edit, delete, reached from 营业数据 → 收银员. */
@RunWith(RobolectricTestRunner::class)
class CashierTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** signs in, opens 营业数据 and its cashier list, loaded */
    private fun cashiers(): CashierManagerActivity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.lin_shop_businessData))
        val finance = AppHost.next(main)!!
        AppHost.click(finance.findViewById(R.id.tv_financial_cashier))
        val list = AppHost.next(finance) as CashierManagerActivity
        // Waits for at least the two existing accounts, since the list loads from the backend
        // after the screen opens.
        TestBackend.waitUntil { names(list).size >= 2 }
        return list
    }

    private fun names(list: CashierManagerActivity): List<String> {
        val rv = list.findViewById<RecyclerView>(R.id.rv_cashier_manager)
        // Robolectric creates no child views until the RecyclerView is measured and laid out;
        // without this childCount stays 0 and names() returns an empty list.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_cashier_manager_name).text.toString() }
    }

    /**
     * Reads the current children without laying them out again, so it relies on a preceding
     * names() call; first throws if no row shows that name.
     */
    private fun row(list: CashierManagerActivity, name: String) =
        list.findViewById<RecyclerView>(R.id.rv_cashier_manager).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_cashier_manager_name).text.toString() == name }
        }

    /**
     * Sets every field each time, so each call in the validation test fully replaces the previous
     * input.
     */
    private fun fill(form: AddCashierActivity, name: String, phone: String, password: String, confirm: String) {
        form.findViewById<EditText>(R.id.edt_cashier_name).setText(name)
        form.findViewById<EditText>(R.id.edt_cashier_phoneNumber).setText(phone)
        form.findViewById<EditText>(R.id.edt_cashier_password).setText(password)
        form.findViewById<EditText>(R.id.edt_cashier_confirm_password).setText(confirm)
    }

    /**
     * Returns a list, so a test can assert that exactly one row exists with single() or that none
     * does with isEmpty().
     */
    private fun account(no: String) =
        TestBackend.server.query("SELECT * FROM CMS_Accounts WHERE SHOPID = ? AND Account_No = ?", "000001", no)

    @Test
    fun theMerchantAddsEditsAndDeletesACashier() {
        val list = cashiers()
        assertEquals(listOf("李老板", "收银员小王"), names(list))

        AppHost.click(list.findViewById(R.id.img_head_add))
        val add = AppHost.next(list) as AddCashierActivity
        fill(add, "收银员小李", "13800000009", "654321", "654321")
        // Tapping this toggle saves isdiscount as false, while isgoodsadd stays true; case is
        // lowered because the backend may return a boolean or text.
        AppHost.click(add.findViewById(R.id.tv_cashier_isNotDiscount))
        AppHost.click(add.findViewById(R.id.btn_add_cashier))
        TestBackend.waitUntil { add.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        val added = account("13800000009").single()
        assertEquals("收银员小李", added["account_name"])
        assertEquals("654321", added["password"].toString())
        assertEquals("false", added["isdiscount"].toString().lowercase())
        assertEquals("true", added["isgoodsadd"].toString().lowercase())

        // Returns to the list so it reloads and shows the third account.
        AppHost.comeBack(list)
        TestBackend.waitUntil { names(list).size == 3 }
        AppHost.click(row(list, "收银员小李"))
        // Tapping a row opens the same form as add, filled with that account.
        val edit = AppHost.next(list) as AddCashierActivity
        assertEquals("13800000009", edit.findViewById<EditText>(R.id.edt_cashier_phoneNumber).text.toString())
        edit.findViewById<EditText>(R.id.edt_cashier_name).setText("领班小李")
        AppHost.click(edit.findViewById(R.id.head_finish))
        TestBackend.waitUntil { edit.isFinishing }
        assertEquals("领班小李", account("13800000009").single()["account_name"])
        // Renaming through head_finish must leave the stored password unchanged.
        assertEquals("654321", account("13800000009").single()["password"].toString())

        AppHost.comeBack(list)
        TestBackend.waitUntil { names(list).contains("领班小李") }
        // A long press asks for confirmation; in that dialog the negative button is the one that
        // deletes.
        row(list, "领班小李").performLongClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        AppHost.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() == "删除成功" }
        assertTrue(account("13800000009").isEmpty())
        // The list must drop back to the two original accounts once the row is deleted.
        TestBackend.waitUntil { names(list) == listOf("李老板", "收银员小王") }
    }

    @Test
    fun aNewCashierNeedsANameMatchingPasswordsAndAnUnusedNumber() {
        val list = cashiers()
        AppHost.click(list.findViewById(R.id.img_head_add))
        val add = AppHost.next(list) as AddCashierActivity
        fill(add, "", "13800000009", "654321", "654321")
        AppHost.click(add.findViewById(R.id.btn_add_cashier))
        // An empty name is refused with a toast before anything is sent.
        assertEquals("用户名不能为空", AppHost.toast())

        fill(add, "收银员小李", "13800000009", "654321", "123456")
        AppHost.click(add.findViewById(R.id.btn_add_cashier))
        // Passwords that differ are refused with a toast before anything is sent.
        assertEquals("密码与确认密码不相等", AppHost.toast())

        // "C001" is already an existing cashier's number, so the save fails on the backend; that
        // account stays as it was and the form stays open.
        fill(add, "收银员小李", "C001", "654321", "654321")
        AppHost.click(add.findViewById(R.id.btn_add_cashier))
        TestBackend.waitUntil { AppHost.toast() == "操作失败,请稍后再试" }
        assertEquals("收银员小王", account("C001").single()["account_name"])
        assertTrue(!add.isFinishing)
    }
}
