/*
 * Robolectric tests bind and unbind a bank card, bind Alipay and withdraw to it, and have empty
 * fields and a wrong code refused, all for member M000001 against the test backend. Each
 * code-guarded step first asks for an SMS and then types the code the backend last recorded for
 * 13900000000. submit() waits for the tapped view to get its listener, clears old toasts, clicks
 * and returns the new toast, while card() reads the bank fields straight from CRMMS. Screens open
 * in order from 我的 → 佣金, and coming back to the account list makes it reload so its labels reflect
 * the binding.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.AppHost.click
import com.gb.huixiangshou.AppHost.toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.openMine
import com.gb.huixiangshou.tapOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Payout accounts bound and unbound with a texted code, and a withdrawal to one. */
@RunWith(RobolectricTestRunner::class)
class PayoutAccountTest {

    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** taps the view once its screen has set it up; the toast it brings */
    private fun submit(activity: Activity, id: Int): String {
        val view = activity.findViewById<android.view.View>(id)
        // The click listener is set only once the screen is set up; a click before that would
        // raise no toast.
        TestBackend.waitUntil { view.hasOnClickListeners() }
        ShadowToast.reset()
        click(view)
        TestBackend.waitUntil { toast() != null }
        return toast()!!
    }

    /**
     * The tests compare MS009 with the card number and MS010 with the bank name.
     */
    private fun card() = db.query("SELECT MS009, MS010, MS011 FROM CRMMS WHERE MS001 = ?", "M000001")[0]

    /** 我的 → 佣金 → 提现方式: the payout accounts */
    private fun openAccounts(): Activity = AppHost.tapOpen(AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_cash), R.id.lin_member_withdrawal_type)

    @Test
    fun aMemberBindsABankCardWithTheTextedCodeAndUnbindsIt() {
        val accounts = openAccounts()
        // The bank row reads 绑定银行卡 until a card is bound, then shows the bank name.
        TestBackend.waitUntil { accounts.text(R.id.tv_member_withdrawal_account_bankCard) == "绑定银行卡" }
        val bind = AppHost.tapOpen(accounts, R.id.lin_member_withdrawal_account_bankCard)
        assertEquals("短信已发送，请注意查收", submit(bind, R.id.tv_member_binding_bank_card_code))
        bind.type(R.id.edt_member_binding_bank_card_bankname, "招商银行")
        bind.type(R.id.edt_member_binding_bank_card_bankaccount, "6225880000000001")
        bind.type(R.id.edt_member_binding_bank_card_bankuser, "张三")
        bind.type(R.id.edt_member_binding_bank_card_code, db.lastSmsCode("13900000000"))
        assertEquals("绑定成功", submit(bind, R.id.btn_member_binding_bank_card))
        assertTrue(bind.isFinishing)
        // The backend stores the card number in MS009 and the bank name in MS010.
        assertEquals("6225880000000001", card()["ms009"])
        assertEquals("招商银行", card()["ms010"])

        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_member_withdrawal_account_bankCard) == "招商银行" }
        val unbind = AppHost.tapOpen(accounts, R.id.tv_member_withdrawal_account_bankCard_jie)
        assertEquals("6225880000000001", unbind.text(R.id.tv_member_unbind_account))
        assertEquals("短信已发送，请注意查收", submit(unbind, R.id.tv_member_unbind_code))
        unbind.type(R.id.edt_member_unbind_code, db.lastSmsCode("13900000000"))
        assertEquals("解绑成功", submit(unbind, R.id.btn_member_unbind))
        // Unbinding clears MS009 to the empty string, and the list goes back to its unbound label.
        assertEquals("", card()["ms009"])
        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_member_withdrawal_account_bankCard) == "绑定银行卡" }
    }

    @Test
    fun aMemberBindsAlipayAndWithdrawsToItAndTheRequestWaitsForReview() {
        // cash starts at 300, so withdrawing 150 should leave 300 − 150 = 150.
        db.execute("UPDATE CRMMS SET cash = ? WHERE MS001 = ?", 300, "M000001")
        val withdraw = AppHost.tapOpen(AppHost.openMine(), R.id.lin_mine_cash)
        val accounts = AppHost.tapOpen(withdraw, R.id.lin_member_withdrawal_type)
        TestBackend.waitUntil { accounts.text(R.id.tv_member_withdrawal_account_Alipay) == "绑定支付宝" }
        val alipay = AppHost.tapOpen(accounts, R.id.lin_member_withdrawal_account_Alipay)
        assertEquals("短信已发送，请注意查收", submit(alipay, R.id.tv_member_binding_alipay_code))
        alipay.type(R.id.edt_member_binding_alipay_phone, "zs@alipay.example")
        alipay.type(R.id.edt_member_binding_alipay_name, "张三")
        alipay.type(R.id.edt_member_binding_alipay_code, db.lastSmsCode("13900000000"))
        assertEquals("绑定成功", submit(alipay, R.id.btn_member_binding_alipay))
        // The Alipay account is stored in MS038.
        assertEquals("zs@alipay.example", db.query("SELECT MS038 FROM CRMMS WHERE MS001 = ?", "M000001")[0]["ms038"])

        // back on the account list (it reloads), the bound Alipay row is picked for the withdrawal
        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_member_withdrawal_account_Alipay) == "支付宝 张三" }
        // Tapping the bound row picks it for the withdrawal, and returnResult hands that choice
        // back to the withdraw screen.
        click(accounts.findViewById(R.id.lin_member_withdrawal_account_Alipay))
        AppHost.returnResult(accounts, withdraw)
        // The withdraw screen shows the Alipay label followed by a space.
        assertEquals("支付宝 ", withdraw.text(R.id.tv_member_withdrawal_type))

        assertEquals("短信已发送，请注意查收", submit(withdraw, R.id.tv_member_withdrawal_code))
        withdraw.type(R.id.edt_member_withdrawal_price, "150")
        withdraw.type(R.id.edt_member_withdrawal_code, db.lastSmsCode("13900000000"))
        assertEquals("等待审核中！", submit(withdraw, R.id.btn_member_withdrawal_withdrawal))
        // ORDER BY 1 DESC puts the row with the highest first-column value first; the test then
        // expects reqtype 3, status 0, and cash already lowered to 150 while the request waits for
        // review.
        val request = db.query("SELECT * FROM CRM_Withdraw WHERE rolevalue = ? ORDER BY 1 DESC", "M000001")[0]
        assertEquals("3", request["reqtype"])
        assertEquals("0", request["status"])
        assertEquals(0, (db.query("SELECT cash FROM CRMMS WHERE MS001 = ?", "M000001")[0]["cash"] as java.math.BigDecimal).compareTo(java.math.BigDecimal(150)))
    }

    @Test
    fun anEmptyFieldOrAWrongCodeIsRefused() {
        val bind = AppHost.tapOpen(openAccounts(), R.id.lin_member_withdrawal_account_bankCard)
        // Fields are checked one by one: the bank name is asked for first, and with name, account
        // and holder filled, the code is asked for next.
        assertEquals("请输入开户行", submit(bind, R.id.btn_member_binding_bank_card))
        bind.type(R.id.edt_member_binding_bank_card_bankname, "招商银行")
        bind.type(R.id.edt_member_binding_bank_card_bankaccount, "6225880000000001")
        bind.type(R.id.edt_member_binding_bank_card_bankuser, "张三")
        assertEquals("请输入验证码", submit(bind, R.id.btn_member_binding_bank_card))
        submit(bind, R.id.tv_member_binding_bank_card_code)
        // The typed code always differs from the one sent: 1111 if the sent code is 0000,
        // otherwise 0000.
        bind.type(R.id.edt_member_binding_bank_card_code, if (db.lastSmsCode("13900000000") == "0000") "1111" else "0000")
        assertTrue(submit(bind, R.id.btn_member_binding_bank_card).endsWith("验证码错误或已过期"))
        // After the refusal no card number is stored.
        assertEquals("", card()["ms009"])
    }
}
