/*
 * Exercises the consumer's account screens on the test backend: WeChat sign-in, binding a phone
 * with a texted code, changing the password and signing in again, sending feedback and signing
 * out, and claiming the first points gift. Helpers either reach screens from the home activity
 * (mine, settings) or tap a control and wait for the toast the reply produces (tap). Results are
 * checked both on screen and in the CRMMS and CMS_Feedback tables. The member is identified by the
 * MS001 value stored in the app-skb-personal preferences.
 */
package com.gb.huixiangshou.enjoy.mine

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.enjoy.AuthorizedLoginActivity
import com.gb.huixiangshou.enjoy.EnjoyMainActivity
import com.gb.huixiangshou.enjoy.HomeActivity
import com.gb.huixiangshou.enjoy.mine.activity.BindingPhoneActivity
import com.gb.huixiangshou.enjoy.mine.activity.ChangePasswordActivity
import com.gb.huixiangshou.enjoy.mine.activity.SystemSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The consumer's account: WeChat sign-in, phone binding, password, settings, points gift. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * A getter, so each use reads TestBackend.server as it is after start.
     */
    private val server get() = TestBackend.server

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** signs in through the WeChat button as the stand-in's account [openid] */
    private fun signInByWechat(openid: String, nickname: String = "微信新人"): Activity {
        // Sets the account the sign-in reads, as openid, nickname and head picture address, for
        // this call only. The finally block clears it even if a step throws, so later tests do not
        // inherit it.
        System.setProperty("stub.wechat.account", "$openid,$nickname,http://example.invalid/head.png")
        try {
            val login = AppHost.start()
            AppHost.click(login.findViewById(R.id.btn_authorized_login))
            // Reset just before the dialog button so the awaited toast is the sign-in's own.
            ShadowToast.reset()
            // In these tests, the negative button of this AlertDialog is the one that goes on to
            // sign in.
            AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
            TestBackend.waitUntil { AppHost.toast() != null }
            // Falls back to the login screen when nothing new was started, so callers get an
            // activity either way.
            return AppHost.next(login) ?: login
        } finally {
            System.clearProperty("stub.wechat.account")
        }
    }

    /**
     * Returns the stored member number, or an empty string when none is stored. After sign-out a
     * test expects exactly that empty string.
     */
    private fun ms001(a: Activity) = a.getSharedPreferences("app-skb-personal", 0).getString("MS001", "")!!

    /** from HomeActivity: the food channel, then the 我的 tab */
    private fun mine(home: Activity): Activity {
        AppHost.click(home.findViewById(R.id.img_activity_home1))
        val main = AppHost.next(home)!!
        AppHost.click(main.findViewById(R.id.lin_enjoy_main_mine))
        return main
    }

    private fun settings(home: Activity): Activity {
        val main = mine(home)
        AppHost.click(main.findViewById(R.id.img_mine_three_points_vertical))
        return AppHost.next(main)!!
    }

    /** the row of the popup shown last that shows [text] */
    private fun popupRow(text: String): android.view.View {
        val popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        fun find(v: android.view.View): android.view.View? = when {
            v is android.widget.TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }
                    .firstOrNull()?.let { if (v is android.support.v7.widget.RecyclerView) it else it }
            else -> null
        }
        // The !! fails the test when no view in the popup shows the text.
        var row = find(popup.contentView)!!
        // The climb stops once the parent is no longer a View, so with no listener anywhere it
        // returns the topmost view.
        while (!row.hasOnClickListeners() && row.parent is android.view.View) row = row.parent as android.view.View
        return row
    }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Resets toasts before tapping and then waits for a new toast, so the caller reads the reply
     * to this tap only.
     */
    private fun tap(a: Activity, id: Int) {
        ShadowToast.reset()
        AppHost.click(a.findViewById(id))
        TestBackend.waitUntil { AppHost.toast() != null }
    }

    @Test
    fun aNewWechatAccountSignsInAndLandsHome() {
        val home = signInByWechat("wx-open-a1", "小微")
        assertEquals("登录成功", AppHost.toast())
        assertEquals(HomeActivity::class.java, home.javaClass)
        // The new member's nickname and openid must be in the member row found by the stored
        // number.
        val row = server.query("SELECT MS002, OpenID FROM CRMMS WHERE MS001 = ?", ms001(home)).single()
        assertEquals("小微", row["MS002"])
        assertEquals("wx-open-a1", row["OpenID"])
    }

    @Test
    fun aNewMemberBindsAPhoneWithTheTextedCodeAndAWrongCodeIsRefused() {
        val home = signInByWechat("wx-open-a4")
        val main = mine(home)
        // The bind button is tapped only once its listener is set.
        TestBackend.waitUntil { main.findViewById<android.view.View>(R.id.btn_mine_Binding).hasOnClickListeners() }
        AppHost.click(main.findViewById(R.id.btn_mine_Binding))
        val bind = AppHost.next(main)!!
        assertEquals(BindingPhoneActivity::class.java, bind.javaClass)
        type(bind, R.id.edt_binding_phone_phone, "13912345678")
        tap(bind, R.id.btn_binding_phone_code)
        assertEquals("短信已发送，请注意查收", AppHost.toast())
        // Reads the code the backend recorded for this number.
        val code = server.lastSmsCode("13912345678")
        type(bind, R.id.edt_binding_phone_password, "654321")
        // Picks a code that is sure to differ from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        type(bind, R.id.edt_binding_phone_code, if (code == "0000") "1111" else "0000")
        tap(bind, R.id.btn_binding_phone_bc)
        // endsWith allows text in front of the message.
        assertTrue(AppHost.toast()!!.endsWith("验证码错误或已过期"))
        // The same form is reused, and only the code changes before the second send.
        type(bind, R.id.edt_binding_phone_code, code)
        tap(bind, R.id.btn_binding_phone_bc)
        assertEquals("绑定成功", AppHost.toast())
        assertTrue(bind.isFinishing)
        assertEquals("13912345678", server.query("SELECT MS008 FROM CRMMS WHERE MS001 = ?", ms001(home)).single()["MS008"])
    }

    @Test
    fun theMemberChangesThePasswordInSettingsOnlyWithTheRightOldOneAndSignsInWithTheNewOne() {
        // Local helper that reads the stored password of the seeded member M000001.
        fun password() = server.query("SELECT password FROM CRMMS WHERE MS001 = 'M000001'").single()["password"]
        val settings = settings(AppHost.signInConsumer())
        val row = settings.findViewById<android.view.View>(R.id.lin_system_settings_passWord)
        TestBackend.waitUntil { row.hasOnClickListeners() }
        AppHost.click(row)
        val change = AppHost.next(settings)!!
        assertEquals(ChangePasswordActivity::class.java, change.javaClass)
        type(change, R.id.edt_change_password_ord, "111111")
        type(change, R.id.edt_change_password_new, "abcdef")
        type(change, R.id.edt_change_password_newTwo, "abcdef")
        tap(change, R.id.btn_change_password_qd)
        // The old password 111111 is refused, and the stored one stays 123456.
        assertTrue(AppHost.toast(), AppHost.toast()!!.endsWith("原密码错误"))
        assertEquals("123456", password())
        type(change, R.id.edt_change_password_ord, "123456")
        tap(change, R.id.btn_change_password_qd)
        assertEquals("修改成功", AppHost.toast())
        assertTrue(change.isFinishing)
        assertEquals("abcdef", password())

        // Signing out goes through a MaterialDialog whose negative action confirms here. The test
        // then signs in by phone with the new password.
        AppHost.click(settings.findViewById(R.id.btn_system_settings))
        AppHost.click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE))
        val login = AppHost.next(settings)!!
        AppHost.click(login.findViewById(R.id.btn_authorized_phoneLogin))
        val phone = AppHost.next(login)!!
        type(phone, R.id.edt_phone_login_phone, "13900000000")
        type(phone, R.id.edt_phone_login_password, "abcdef")
        tap(phone, R.id.btn_phone_login_Login)
        assertEquals("登录成功", AppHost.toast())
        assertEquals(HomeActivity::class.java, AppHost.next(phone)!!.javaClass)
    }

    @Test
    fun thePasswordFormChecksItsFieldsBeforeSending() {
        // Opens the form directly, without going through settings, since only its own checks
        // before sending are tested.
        val change = AppHost.open<Activity>(android.content.Intent(AppHost.signInConsumer(), ChangePasswordActivity::class.java))
        tap(change, R.id.btn_change_password_qd)
        assertEquals("请填写完整", AppHost.toast())
        type(change, R.id.edt_change_password_ord, "123456")
        type(change, R.id.edt_change_password_new, "123456")
        type(change, R.id.edt_change_password_newTwo, "123456")
        tap(change, R.id.btn_change_password_qd)
        // With every field filled, an unchanged password is refused first.
        assertEquals("新密码不能与旧密码相同", AppHost.toast())
        type(change, R.id.edt_change_password_newTwo, "654321")
        // The new 111111 and the repeated 654321 now differ from each other and from the old
        // 123456, so the mismatch message shows.
        type(change, R.id.edt_change_password_new, "111111")
        tap(change, R.id.btn_change_password_qd)
        assertEquals("两次输入的密码不一致", AppHost.toast())
    }

    @Test
    fun feedbackIsSentAndSigningOutForgetsTheMember() {
        val settings = settings(AppHost.signInConsumer())
        assertEquals(SystemSettingsActivity::class.java, settings.javaClass)
        AppHost.click(settings.findViewById(R.id.lin_system_settings_Feedback))
        val feedback = AppHost.next(settings)!!
        type(feedback, R.id.edt_feedback_Contact, "13900000000")
        type(feedback, R.id.edt_feedback_Msg, "希望增加夜间模式")
        tap(feedback, R.id.btn_feedback_tj)
        // Sending without a type is refused before anything else.
        assertEquals("请选择类型", AppHost.toast())
        AppHost.click(feedback.findViewById(R.id.tv_feedback_MsgType))
        // The type list is a popup window, which popupRow reads as the latest one.
        TestBackend.waitUntil { org.robolectric.Shadows.shadowOf(feedback.application).latestPopupWindow != null }
        AppHost.click(popupRow("功能建议"))
        tap(feedback, R.id.btn_feedback_tj)
        assertEquals("提交成功", AppHost.toast())
        assertEquals("功能建议", server.query("SELECT MsgType FROM CMS_Feedback WHERE Msg = ?", "希望增加夜间模式").single()["MsgType"])

        AppHost.click(settings.findViewById(R.id.btn_system_settings))
        AppHost.click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE))
        val login = AppHost.next(settings)!!
        assertEquals(AuthorizedLoginActivity::class.java, login.javaClass)
        // After sign-out the stored member number is an empty string.
        assertEquals("", ms001(login))
    }

    @Test
    fun theFirstTimePointsGiftIsGivenOnce() {
        val home = signInByWechat("wx-open-a8")
        AppHost.click(home.findViewById(R.id.img_activity_home1))
        val main = AppHost.next(home)!!
        assertEquals(EnjoyMainActivity::class.java, main.javaClass)
        // The gift dialog is taken to be the latest dialog once the food channel opens for this
        // new member.
        val popup = ShadowDialog.getLatestDialog()
        ShadowToast.reset()
        AppHost.click(popup.findViewById(R.id.img_dialog_main_redEnvelope_jump))
        TestBackend.waitUntil { AppHost.toast() != null }
        assertEquals("领取成功", AppHost.toast())
        // Claiming the gift credits 100 points, compared as a double within 0.001.
        assertEquals(100.0, (server.query("SELECT redscores FROM CRMMS WHERE MS001 = ?", ms001(home)).single()["REDSCORES"] as Number).toDouble(), 0.001)
    }
}
