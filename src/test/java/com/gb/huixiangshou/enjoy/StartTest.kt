package com.gb.huixiangshou.enjoy

import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start, and consumer sign-in by phone and password (jobs A2, A3). */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun nobodySignedInLandsOnTheSignInScreen() {
        assertEquals(AuthorizedLoginActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun theSeededMemberSignsInByPhoneAndTheNextStartGoesStraightHome() {
        val home = AppHost.signInConsumer()
        assertEquals("登录成功", AppHost.toast())
        assertEquals(HomeActivity::class.java, home.javaClass)
        assertEquals("M000001", home.getSharedPreferences("app-skb-personal", 0).getString("MS001", ""))

        assertEquals(HomeActivity::class.java, AppHost.start().javaClass)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        val phone = AppHost.signInConsumer(password = "000000")
        assertTrue(AppHost.toast()!!.contains("密码"))
        assertEquals(PhoneLoginActivity::class.java, phone.javaClass)
        assertEquals("", phone.getSharedPreferences("app-skb-personal", 0).getString("MS001", ""))
    }
}
