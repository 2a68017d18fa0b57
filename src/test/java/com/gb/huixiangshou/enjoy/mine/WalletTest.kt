/*
 * Robolectric tests for the 我的 page and the withdrawal form of member M000001. The @Before step
 * sets cash to 300, so the page's balance and the withdrawal limits are checked against that
 * figure. Each refusal comes back through submit, which clears old toasts, clicks, and waits for
 * the next message. The withdrawal test binds a WeChat OpenID and a card, and clears the OpenID in
 * a finally block.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.next
import com.gb.huixiangshou.AppHost.toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.returnResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My page, payout accounts and withdrawals. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
        // Gives every test a cash of 300 and blanks MS038 and MS009, so the balance and card
        // fields start the same each time.
        db.execute("UPDATE CRMMS SET cash = ?, MS038 = '', MS009 = '' WHERE MS001 = ?", 300, "M000001")
    }

    /**
     * Unlike the waiting taps in the other tests, this clicks at once. The !! throws if no
     * activity was started.
     */
    private fun tap(activity: Activity, id: Int): Activity {
        click(activity.findViewById(id))
        return next(activity)!!
    }

    /**
     * Extension helpers, so steps read as withdraw.type(...) and mine.text(...) on the activity
     * under test.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Resetting first means the wait ends only on a toast raised by this click.
     */
    private fun submit(activity: Activity, id: Int): String {
        ShadowToast.reset()
        click(activity.findViewById(id))
        TestBackend.waitUntil { toast() != null }
        return toast()!!
    }

    @Test
    fun myPageShowsBalancesAndTheReferralQr() {
        val mine = AppHost.openMine()
        // The 300 set in @Before, shown with one decimal.
        assertEquals("300.0", mine.text(R.id.tv_mine_cash))
        assertEquals("张三", mine.text(R.id.tv_personal_name))
        click(mine.findViewById(R.id.img_mine_tjm))
        // Uses ?. because there may be no dialog yet, so the wait simply keeps polling until the
        // QR dialog is shown.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_dialog_mine_qrcode_title) != null }
        val qr = ShadowDialog.getLatestDialog()
        // The title joins the member's name and number with four spaces. The QR image only has to
        // be set, not decoded.
        assertEquals("张三    M000001", qr.findViewById<TextView>(R.id.tv_dialog_mine_qrcode_title).text.toString())
        assertNotNull(qr.findViewById<ImageView>(R.id.img_dialog_mine_qrcode_code).drawable)
    }

    @Test
    fun aWithdrawalBelow100OrAboveTheBalanceOrWithAWrongCodeIsRefused() {
        // a member signed in by WeChat who has bound a bank card
        db.execute("UPDATE CRMMS SET OpenID = ?, MS009 = ?, MS010 = ? WHERE MS001 = ?", "wx-openid-1", "6222020000000001", "工商银行", "M000001")
        // finally clears the OpenID even when an assertion fails, so the WeChat sign-in set here
        // does not stay behind.
        try {
            val withdraw = tap(AppHost.openMine(), R.id.lin_mine_cash)
            // The balance label starts with 当前 once loaded. Typing before then could be
            // overwritten.
            TestBackend.waitUntil { withdraw.text(R.id.tv_member_withdrawal_ye).startsWith("当前") }
            withdraw.type(R.id.edt_member_withdrawal_code, "000000")
            withdraw.type(R.id.edt_member_withdrawal_price, "99")
            // 99 is below the minimum of 100.
            assertEquals("提现金额最小为100", submit(withdraw, R.id.btn_member_withdrawal_withdrawal))
            withdraw.type(R.id.edt_member_withdrawal_price, "301")
            // 301 exceeds the 300 balance.
            assertEquals("提现金额大于超过余额", submit(withdraw, R.id.btn_member_withdrawal_withdrawal))
            withdraw.type(R.id.edt_member_withdrawal_price, "200")
            // 200 passes both amount checks, so the refusal comes from the code 000000.
            assertTrue(submit(withdraw, R.id.btn_member_withdrawal_withdrawal).endsWith("验证码错误或已过期"))
            // None of the three refusals moves any money: cash is still 300.
            assertEquals(0, (db.query("SELECT cash FROM CRMMS WHERE MS001 = ?", "M000001")[0]["cash"] as java.math.BigDecimal).compareTo(java.math.BigDecimal(300)))
        } finally {
            db.execute("UPDATE CRMMS SET OpenID = '' WHERE MS001 = ?", "M000001")
        }
    }
}
