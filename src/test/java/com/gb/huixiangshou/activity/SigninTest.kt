package com.gb.huixiangshou.activity

import cn.jpush.android.api.JPushInterface
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.MainActivity
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.util.api.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Merchant sign-in to the back office (merchant job 1). */
@RunWith(RobolectricTestRunner::class)
class SigninTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun theShopSignsInStoresItsSessionAndOpensTheBackOffice() {
        val main = AppHost.signInMerchant()
        assertEquals("登录成功", AppHost.toast())
        assertEquals(MainActivity::class.java, main.javaClass)
        val prefs = main.getSharedPreferences("app-skb", 0)
        assertEquals("000001", prefs.getString("shopid", ""))
        assertEquals("GB01", prefs.getString("company", ""))
        assertTrue(Constant.token.isNotEmpty())
        assertEquals("000001", JPushInterface.getAlias())
    }

    @Test
    fun aWrongPasswordIsRefusedAndNothingIsStored() {
        val signin = AppHost.signInMerchant(password = "000000")
        assertEquals(SigninActivity::class.java, signin.javaClass)
        assertTrue(AppHost.toast()!!.contains("密码"))
        assertEquals("", signin.getSharedPreferences("app-skb", 0).getString("shopid", ""))
    }
}
