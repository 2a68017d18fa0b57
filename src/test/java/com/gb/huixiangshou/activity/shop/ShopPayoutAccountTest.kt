/*
 * Robolectric tests that bind and unbind the shop's payout accounts on the screens reached from
 * 店铺中心, then check the shop's CMS_Shop row. shopCentre signs in and opens the fifth tab;
 * openAccounts and openCashAccount go on from there and wait until the account data has loaded.
 * Forms are submitted through submit, which waits for the button to be wired, clears earlier
 * toasts and returns the toast the tap produced. Before a correct code can be typed, the test
 * first requests one, then reads it back with lastSmsCode for the shop phone.
 */
package com.gb.huixiangshou.activity.shop

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.tapOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shop's payout accounts: bound and unbound from 申请提现 → 提现到, the older 提现账户 screen. */
@RunWith(RobolectricTestRunner::class)
class ShopPayoutAccountTest {

    /**
     * A getter, so TestBackend.server is read at each use rather than held from when the test
     * instance was built.
     */
    private val db get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** taps the view once its screen has set it up; the toast it brings */
    private fun submit(activity: Activity, id: Int): String {
        val view = activity.findViewById<View>(id)
        // The screen attaches its click listener only after its setup; a tap before then would do
        // nothing.
        TestBackend.waitUntil { view.hasOnClickListeners() }
        // Clears earlier toasts so the wait below cannot end on a stale message.
        ShadowToast.reset()
        AppHost.click(view)
        TestBackend.waitUntil { AppHost.toast() != null }
        return AppHost.toast()!!
    }

    private fun shop() = db.query("SELECT * FROM CMS_Shop WHERE SHOPID = ?", "000001").single()

    /** 店铺中心 (the fifth tab) once it shows the shop's money */
    private fun shopCentre(): Activity {
        val main = AppHost.signInMerchant()
        // Child 4 of the navigation container is the fifth tab.
        AppHost.click(main.findViewById<android.view.ViewGroup>(R.id.navigation_container).getChildAt(4))
        TestBackend.waitUntil { main.text(R.id.shop_center_cash).isNotEmpty() }
        return main
    }

    /** 店铺中心 → 申请提现 → 提现到: the payout accounts, loaded */
    private fun openAccounts(): Activity {
        val apply = AppHost.tapOpen(shopCentre(), R.id.apply_cash)
        val accounts = AppHost.tapOpen(apply, R.id.lin_apply_withdrawal_type)
        // Waits until the bank card label has text, which these tests take as the accounts having
        // loaded.
        TestBackend.waitUntil { accounts.text(R.id.tv_withdrawal_account_bankCard).isNotEmpty() }
        return accounts
    }

    /** taps the WeChat row and confirms the dialog; the toast it brings */
    private fun bindWechat(accounts: Activity): String {
        AppHost.click(accounts.findViewById(R.id.lin_withdrawal_account_weixin))
        // The toast is reset only after the row tap, so the returned text comes from confirming
        // the dialog; the negative button is the confirming one here.
        ShadowToast.reset()
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        TestBackend.waitUntil { AppHost.toast() != null }
        return AppHost.toast()!!
    }

    @Test
    fun theShopBindsWechatAndAlipayAndSwapsItsBankCard() {
        val accounts = openAccounts()
        // At first WeChat and Alipay show their bind prompts and the card row shows its holder
        // 李老板.
        assertEquals(listOf("绑定微信账号", "绑定支付宝", "李老板"),
            listOf(R.id.tv_withdrawal_account_weixin, R.id.tv_withdrawal_account_Alipay, R.id.tv_withdrawal_account_bankCard).map { accounts.text(it) })

        // The property gives the openid, nickname and head image of the WeChat account the bind
        // receives, comma separated; without it, as the next test shows, the bind reports 用户取消, so
        // finally clears it.
        System.setProperty("stub.wechat.account", "wx-shop-1,小馆老板,http://example.invalid/head.png")
        try {
            assertEquals("绑定成功", bindWechat(accounts))
        } finally {
            System.clearProperty("stub.wechat.account")
        }
        TestBackend.waitUntil { accounts.text(R.id.tv_withdrawal_account_weixin) == "小馆老板" }
        // The openid from the property is stored on the shop row.
        assertEquals("wx-shop-1", shop()["openid"])

        val alipay = AppHost.tapOpen(accounts, R.id.lin_withdrawal_account_Alipay)
        // The code must be requested first so that lastSmsCode finds one for the shop phone
        // 13800000000.
        assertEquals("短信已发送，请注意查收", submit(alipay, R.id.tv_binding_alipay_code))
        alipay.type(R.id.edt_binding_alipay_phone, "shop@alipay.example")
        alipay.type(R.id.edt_binding_alipay_name, "李老板")
        alipay.type(R.id.edt_binding_alipay_code, db.lastSmsCode("13800000000"))
        assertEquals("绑定成功", submit(alipay, R.id.btn_binding_alipay))
        assertTrue(alipay.isFinishing)
        assertEquals("shop@alipay.example", shop()["alipayaccount"])
        // The Alipay screen closed itself; coming back lets the accounts screen show the bound
        // name.
        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_withdrawal_account_Alipay) == "李老板" }

        val unbind = AppHost.tapOpen(accounts, R.id.tv_withdrawal_account_bankCard_jie)
        assertEquals("6222000000000000001", unbind.text(R.id.tv_unbind_account))
        assertEquals("短信已发送，请注意查收", submit(unbind, R.id.tv_unbind_code))
        unbind.type(R.id.edt_unbind_code, db.lastSmsCode("13800000000"))
        assertEquals("解绑成功", submit(unbind, R.id.btn_unbind))
        // Unbinding empties bank_account, and the card row falls back to its bind prompt.
        assertEquals("", shop()["bank_account"])
        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_withdrawal_account_bankCard) == "绑定银行卡" }

        val card = AppHost.tapOpen(accounts, R.id.lin_withdrawal_account_bankCard)
        assertEquals("短信已发送，请注意查收", submit(card, R.id.tv_binding_bank_card_code))
        card.type(R.id.edt_binding_bank_card_bankname, "招商银行")
        card.type(R.id.edt_binding_bank_card_bankaccount, "6225880000000002")
        card.type(R.id.edt_binding_bank_card_bankuser, "李小二")
        card.type(R.id.edt_binding_bank_card_code, db.lastSmsCode("13800000000"))
        assertEquals("绑定成功", submit(card, R.id.btn_binding_bank_card))
        assertEquals(listOf("招商银行", "6225880000000002", "李小二"), shop().let { listOf(it["bank_name"], it["bank_account"], it["bank_user"]) })
        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_withdrawal_account_bankCard) == "李小二" }
    }

    @Test
    fun aWrongCodeOrACancelledWechatBindsOrUnbindsNothingAndTheBindFormsAskForEachField() {
        val accounts = openAccounts()
        val unbind = AppHost.tapOpen(accounts, R.id.tv_withdrawal_account_bankCard_jie)
        // A wrong code: the toast is matched by its ending, the screen stays open and the card
        // stays bound.
        unbind.type(R.id.edt_unbind_code, "0000")
        assertTrue(submit(unbind, R.id.btn_unbind).endsWith("验证码错误或已过期"))
        assertTrue(!unbind.isFinishing)
        assertEquals("6222000000000000001", shop()["bank_account"])

        // Without the WeChat property the bind is reported as cancelled and openid stays empty.
        assertEquals("用户取消", bindWechat(accounts))
        assertEquals("", shop()["openid"])

        val alipay = AppHost.tapOpen(accounts, R.id.lin_withdrawal_account_Alipay)
        // The Alipay form checks account, then name, then code, and a wrong code still binds
        // nothing.
        assertEquals("请输入支付宝账户", submit(alipay, R.id.btn_binding_alipay))
        alipay.type(R.id.edt_binding_alipay_phone, "shop@alipay.example")
        assertEquals("请输入账户姓名", submit(alipay, R.id.btn_binding_alipay))
        alipay.type(R.id.edt_binding_alipay_name, "李老板")
        assertEquals("请输入验证码", submit(alipay, R.id.btn_binding_alipay))
        alipay.type(R.id.edt_binding_alipay_code, "0000")
        assertTrue(submit(alipay, R.id.btn_binding_alipay).endsWith("验证码错误或已过期"))
        assertEquals("", shop()["alipayaccount"])

        // a shop without a card: its row opens the bank card form
        db.execute("UPDATE CMS_Shop SET bank_account = '', bank_name = '', bank_user = '' WHERE SHOPID = ?", "000001")
        // Coming back refreshes the accounts screen so the cleared card shows the bind prompt.
        AppHost.comeBack(accounts)
        TestBackend.waitUntil { accounts.text(R.id.tv_withdrawal_account_bankCard) == "绑定银行卡" }
        val card = AppHost.tapOpen(accounts, R.id.lin_withdrawal_account_bankCard)
        // Each submit runs before its field is typed, so it names the first field still empty: all
        // empty gives 请输入开户行, after the bank name 请输入银行卡号, and so on down to the code.
        val asked = listOf(R.id.edt_binding_bank_card_bankname to "招商银行", R.id.edt_binding_bank_card_bankaccount to "62258",
            R.id.edt_binding_bank_card_bankuser to "李小二", R.id.edt_binding_bank_card_code to "0000").map { (id, value) ->
            submit(card, R.id.btn_binding_bank_card).also { card.type(id, value) }
        }
        assertEquals(listOf("请输入开户行", "请输入银行卡号", "请输入开户人", "请输入验证码"), asked)
        // With every field filled, the five-digit card number and the code 0000 are still refused,
        // and no card is saved.
        assertTrue(submit(card, R.id.btn_binding_bank_card).endsWith("请输入开户银行、持卡人和正确的银行卡号"))
        assertEquals("", shop()["bank_account"])
    }

    /** 店铺中心 → 提现账户 (the older screen), once it shows the shop's card */
    private fun openCashAccount(main: Activity = shopCentre()): Activity {
        val screen = AppHost.tapOpen(main, R.id.cash_account)
        // The screen counts as loaded once the card number shows the seeded card.
        TestBackend.waitUntil { screen.text(R.id.cash_account_bank_number) == "6222000000000000001" }
        return screen
    }

    @Test
    fun theOlderScreenSetsTheBankAccountWithTheTextedCode() {
        // Clearing bank_check makes the older screen editable, as the next test contrasts.
        db.execute("UPDATE CMS_Shop SET bank_check = FALSE WHERE SHOPID = ?", "000001")
        val screen = openCashAccount()
        assertEquals(listOf("中国工商银行", "李老板"), listOf(screen.text(R.id.cash_account_bank_name), screen.text(R.id.cash_account_bank_user)))
        assertEquals("短信已发送，请注意查收", submit(screen, R.id.get_verification_code))
        screen.type(R.id.cash_account_bank_name, "招商银行")
        screen.type(R.id.cash_account_bank_number, "6225880000000003")
        screen.type(R.id.verification_code, db.lastSmsCode("13800000000"))
        assertEquals("设置成功", submit(screen, R.id.cash_account_finish))
        assertTrue(screen.isFinishing)
        // Only bank name and number were typed, so bank_user keeps 李老板.
        assertEquals(listOf("招商银行", "6225880000000003", "李老板"), shop().let { listOf(it["bank_name"], it["bank_account"], it["bank_user"]) })
    }

    @Test
    fun theOlderScreenIsReadOnlyOnceTheBankCheckedTheCardAndAsksForEveryFieldAndTheRightCode() {
        val main = shopCentre()
        val checked = openCashAccount(main)
        // With bank_check as seeded the screen is read-only: no finish button, no code row, and
        // the card number cannot take focus.
        assertEquals(View.GONE, checked.findViewById<View>(R.id.cash_account_finish).visibility)
        assertEquals(View.GONE, checked.findViewById<View>(R.id.lin_verification_code).visibility)
        assertTrue(!checked.findViewById<View>(R.id.cash_account_bank_number).isFocusable)

        db.execute("UPDATE CMS_Shop SET bank_check = FALSE WHERE SHOPID = ?", "000001")
        // Reopened from the same main screen after clearing bank_check; now it can be submitted.
        val screen = openCashAccount(main)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cash_account_finish).visibility)
        screen.type(R.id.cash_account_bank_user, "")
        // An empty holder is refused before any code is checked.
        assertEquals("输入不能为空", submit(screen, R.id.cash_account_finish))
        screen.type(R.id.cash_account_bank_user, "李小二")
        submit(screen, R.id.get_verification_code)
        // Chooses a code that cannot match the one just texted: 1111 if that code is 0000,
        // otherwise 0000.
        screen.type(R.id.verification_code, if (db.lastSmsCode("13800000000") == "0000") "1111" else "0000")
        assertEquals("验证码不正确", submit(screen, R.id.cash_account_finish))
        assertTrue(!screen.isFinishing)
        // The refused submit left the stored holder as it was.
        assertEquals("李老板", shop()["bank_user"])
    }
}
