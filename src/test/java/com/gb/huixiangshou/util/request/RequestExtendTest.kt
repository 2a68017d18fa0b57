/*
 * Computes the expected sign independently and compares it with what getSign and getPersonalSign
 * store on the bean. The expected sign is the upper-case MD5 of "appid=…&timestamp=…&token=…",
 * followed by "&" plus the basedata JSON and "&" plus the dataList JSON. Runs on the plain JVM and
 * sets the global Constant.token and Constant.personalToken.
 */
package com.gb.huixiangshou.util.request

import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.api.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.math.BigInteger
import java.security.MessageDigest

/** The request signature that every signed api/{module}/{method} call carries. */
class RequestExtendTest {

    /**
     * BigInteger(1, …) reads the digest as a positive number, and %032X restores leading zeros.
     * For example, a digest starting with byte 0x0A gives "0A…", not "A…".
     */
    private fun md5Upper(s: String) =
        String.format("%032X", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun merchantSignCoversAppidTimestampTokenBasedataAndDataListUnescaped() {
        Constant.token = "merchant-token"
        val bean = BaseRequestBean<Any>(basedata = BaseData(pageindex = 1, para1 = "a&b"),
            dataList = mapOf("k" to "<v>"))
        bean.getSign()
        // The timestamp must be exactly 17 characters long.
        assertEquals(17, bean.timestamp.length)
        val signed = "appid=${Constant.appid}&timestamp=${bean.timestamp}&token=merchant-token" +
            "&{\"pageindex\":1,\"para1\":\"a&b\"}&{\"k\":\"<v>\"}"
        assertEquals(md5Upper(signed), bean.sign)
    }

    @Test
    fun consumerSignUsesThePersonalTokenAndLeavesOutWhatIsMissing() {
        Constant.token = "merchant-token"
        Constant.personalToken = "member-token"
        val bean = BaseRequestBean<Any>(dataList = listOf(1, 2))
        bean.getPersonalSign()
        // With no basedata, its "&" part is left out entirely; only the dataList part follows the
        // token.
        val signed = "appid=${Constant.appid}&timestamp=${bean.timestamp}&token=member-token&[1,2]"
        assertEquals(md5Upper(signed), bean.sign)

        // Calling getSign on the copy signs with the merchant token instead of the member token,
        // so the two signs must differ.
        val merchant = bean.copy()
        merchant.getSign()
        assertNotEquals(bean.sign, merchant.sign)
    }
}
