package com.gb.huixiangshou.enjoy

import android.widget.Button
import android.widget.EditText
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The start, and consumer sign-in by phone and password (jobs A2, A3). */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    private fun phoneLogin(password: String): PhoneLoginActivity {
        val login = AppHost.start()
        assertTrue(login is AuthorizedLoginActivity)
        login.findViewById<Button>(R.id.btn_authorized_phoneLogin).performClick()
        val phone = AppHost.next(login) as PhoneLoginActivity
        phone.findViewById<EditText>(R.id.edt_phone_login_phone).setText("13900000000")
        phone.findViewById<EditText>(R.id.edt_phone_login_password).setText(password)
        phone.findViewById<Button>(R.id.btn_phone_login_Login).performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return phone
    }

    @Test
    fun nobodySignedInLandsOnTheSignInScreen() {
        assertEquals(AuthorizedLoginActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun theSeededMemberSignsInByPhoneAndTheNextStartGoesStraightHome() {
        val phone = phoneLogin("123456")
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        val home = AppHost.next(phone)
        assertEquals(HomeActivity::class.java, home!!.javaClass)
        assertEquals("M000001", phone.getSharedPreferences("app-skb-personal", 0).getString("MS001", ""))

        assertEquals(HomeActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        val phone = phoneLogin("000000")
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("密码"))
        assertEquals(null, shadowOf(phone).nextStartedActivity)
        assertEquals("", phone.getSharedPreferences("app-skb-personal", 0).getString("MS001", ""))
    }
}
