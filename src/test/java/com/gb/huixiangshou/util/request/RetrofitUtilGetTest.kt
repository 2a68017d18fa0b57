/*
 * Signs the seeded merchant in through RetrofitUtilGet.getShopLogin and awaits the result with
 * TestBackend.await. The right password must return code 0, shop 000001, an active status and a
 * token. A wrong one must return a non-zero code, a message and null data.
 */
package com.gb.huixiangshou.util.request

import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopLoginBean
import com.gb.huixiangshou.util.api.Constant
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Merchant sign-in (api/Login/ShopLogin) through the app's own GET client. */
@RunWith(RobolectricTestRunner::class)
class RetrofitUtilGetTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /**
     * The cast fixes the reply's element type so that the tests can read data.data and token.
     */
    @Suppress("UNCHECKED_CAST")
    private fun login(password: String) = TestBackend.await(
        RetrofitUtilGet.getShopLogin(Constant.appid, "13800000000", password) as Observable<BaseResultBean<ShopLoginBean>>)

    @Test
    fun theRightPasswordSignsTheShopIn() {
        val reply = login("123456")
        assertEquals(0, reply.code)
        assertEquals("000001", reply.data!!.data.shopid)
        assertTrue(reply.data!!.data.status)
        assertTrue(reply.data!!.token.isNotEmpty())
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        val reply = login("654321")
        assertNotEquals(0, reply.code)
        assertTrue(reply.message.isNotEmpty())
        assertEquals(null, reply.data)
    }
}
