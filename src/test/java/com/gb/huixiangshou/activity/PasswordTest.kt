/*
 * Covers two flows: resetting a forgotten password from the sign-in screen, and changing the
 * password from the shop centre. Each flow has a success case and a case that walks through its
 * refusals. fillReset and fillChange fill three fields and tap one button. The result is then read
 * straight from CMS_Shop's Password for shop 000001. Refusals made in the app show their toast at
 * once, while refusals from the backend arrive later as a toast starting with "1:", so those are
 * waited for.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Resetting a forgotten shop password and changing it. */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @After
    fun restorePassword() {
        // Puts the seeded password back after each test, because the success cases leave it
        // changed.
        TestBackend.server.execute("UPDATE CMS_Shop SET Password = ? WHERE SHOPID = ?", "123456", "000001")
    }

    /**
     * The key is read in lower case as password, although the query names the column Password.
     */
    private fun password(): Any? =
        TestBackend.server.query("SELECT Password FROM CMS_Shop WHERE SHOPID = ?", "000001")[0]["password"]

    private fun openForgotten(): BackPasswordActivity {
        AppHost.grantPermissions()
        val signin = AppHost.open<SigninActivity>(Intent(RuntimeEnvironment.getApplication(), SigninActivity::class.java))
        AppHost.click(signin.findViewById(R.id.forget_password))
        return AppHost.next(signin) as BackPasswordActivity
    }

    private fun fillReset(screen: BackPasswordActivity, code: String, password: String, again: String) {
        screen.findViewById<EditText>(R.id.et_back_code).setText(code)
        screen.findViewById<EditText>(R.id.et_back_password).setText(password)
        screen.findViewById<EditText>(R.id.et_back_password_new).setText(again)
        AppHost.click(screen.findViewById(R.id.back_pw_post))
    }

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCodeAndSignsIn() {
        val screen = openForgotten()
        screen.findViewById<EditText>(R.id.et_back_phone).setText("13800000000")
        AppHost.click(screen.findViewById(R.id.back_qrcode))
        TestBackend.waitUntil { AppHost.toast() == "短信已发送，请注意查收" }
        // Types the code the backend recorded as sent to this phone, so the reset can succeed with
        // no real SMS.
        fillReset(screen, TestBackend.server.lastSmsCode("13800000000"), "654321", "654321")
        TestBackend.waitUntil { AppHost.toast() == "修改成功" }
        assertTrue(screen.isFinishing)
        assertEquals("654321", password())
        // Signs in with the new password and expects the 登录成功 toast that signInMerchant leaves
        // behind.
        assertEquals("登录成功", AppHost.signInMerchant(password = "654321").let { AppHost.toast() })
    }

    @Test
    fun aResetNeedsEveryFieldTwoEqualPasswordsAndTheRightCode() {
        val screen = openForgotten()
        screen.findViewById<EditText>(R.id.et_back_phone).setText("13800000000")
        // An empty code is refused in the app, so the toast is checked without waiting.
        fillReset(screen, "", "654321", "654321")
        assertEquals("请填写完整", AppHost.toast())
        // Different passwords are also refused at once, before the code is looked at.
        fillReset(screen, "1234", "654321", "654322")
        assertEquals("两次密码不一致", AppHost.toast())
        // This input passes the app's checks, so the wrong code reaches the backend. Its refusal
        // comes back as the toast starting with "1:".
        fillReset(screen, "000000", "654321", "654321")
        TestBackend.waitUntil { AppHost.toast() == "1:验证码错误或已过期" }
        // The failed reset leaves the seeded password in place.
        assertEquals("123456", password())
    }

    private fun openChange(): ModifyPassWord {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById(R.id.shop_center_modify_pw))
        return AppHost.next(main) as ModifyPassWord
    }

    private fun fillChange(screen: ModifyPassWord, old: String, new: String, again: String) {
        screen.findViewById<EditText>(R.id.modify_old_pw).setText(old)
        screen.findViewById<EditText>(R.id.modify_new_pw).setText(new)
        screen.findViewById<EditText>(R.id.modify_enter_pw).setText(again)
        // On this screen head_finish submits the change.
        AppHost.click(screen.findViewById(R.id.head_finish))
    }

    @Test
    fun theSignedInShopChangesItsPassword() {
        val screen = openChange()
        fillChange(screen, "123456", "abc123", "abc123")
        TestBackend.waitUntil { AppHost.toast() == "修改密码成功" }
        assertTrue(screen.isFinishing)
        assertEquals("abc123", password())
    }

    @Test
    fun aChangeNeedsNewMatchingPasswordsAndTheRightOldOne() {
        val screen = openChange()
        fillChange(screen, "123456", "", "")
        assertEquals("请填写完整", AppHost.toast())
        // A new password equal to the old one is refused in the app, before any request is sent.
        fillChange(screen, "123456", "123456", "123456")
        assertEquals("新密码不能与旧密码相同", AppHost.toast())
        fillChange(screen, "123456", "abc123", "abc124")
        assertEquals("两次输入的密码不一致", AppHost.toast())
        fillChange(screen, "111111", "abc123", "abc123")
        // A wrong old password gets past the app's checks, and the backend refuses it.
        TestBackend.waitUntil { AppHost.toast() == "1:原密码错误" }
        // The refused change leaves the stored password as it was.
        assertEquals("123456", password())
    }
}
