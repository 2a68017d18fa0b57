/*
 * Builds request signatures. Each signer stamps the bean with a millisecond timestamp and then
 * builds one string from appid, that timestamp, a token, and the Gson JSON of basedata and
 * dataList. It stores the uppercase MD5 hex of that string in sign. getSign and getPersonalSign
 * differ only in which Constant token goes into the string.
 */
package com.gb.huixiangshou.util.request

import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.google.gson.GsonBuilder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The pattern yields a 17-digit value, from year through milliseconds, and the formatter is
 * created once and shared by both signers.
 */
val sdf: SimpleDateFormat by lazy {
    SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
}

fun <T>BaseRequestBean<T>.getSign(){
    // The same timestamp value is hashed and written to the bean, so the stored field always
    // matches the hashed text.
    val timestamp = sdf.format(Date())
    var toUrl = "appid=${appid}&timestamp=${timestamp}&token=${Constant.token}"
    val gson = GsonBuilder().disableHtmlEscaping().create()
    //字符串拼接
    if (basedata != null) {
        // The JSON is appended with no key, for example "&{"id":1}", and basedata always comes
        // before dataList.
        toUrl += "&${gson.toJson(basedata!!)}"
    }
    if (dataList != null) {
        toUrl += "&${gson.toJson(dataList!!)}"
    }
    val sign = encode(toUrl)
    this.timestamp = timestamp
    this.appid = appid
    this.sign = sign
    // the token is masked so it does not end up in the log
    LogUtil.d("==toUrl==${toUrl.replace("token=${Constant.token}", "token=***")}")
}

fun <T>BaseRequestBean<T>.getPersonalSign(){
    val timestamp = sdf.format(Date())
    var toUrl = "appid=${appid}&timestamp=${timestamp}&token=${Constant.personalToken}"
    val gson = GsonBuilder().disableHtmlEscaping().create()
    //字符串拼接
    if (basedata != null) {
        toUrl += "&${gson.toJson(basedata!!)}"
    }
    if (dataList != null) {
        toUrl += "&${gson.toJson(dataList!!)}"
    }
    val sign = encode(toUrl)
    this.timestamp = timestamp
    this.appid = appid
    this.sign = sign
    // the token is masked so it does not end up in the log
    LogUtil.d("==toUrl==${toUrl.replace("token=${Constant.personalToken}", "token=***")}")
}

/**
 * The signers in the call form getSign(bean) / getPersonalSign(bean)
 */
@JvmName("signOf")
fun getSign(bean: BaseRequestBean<*>) = bean.getSign()

/**
 * A JVM name is needed because this wrapper and the extension would otherwise both compile to a
 * static getPersonalSign(BaseRequestBean) in the same class.
 */
@JvmName("personalSignOf")
fun getPersonalSign(bean: BaseRequestBean<*>) = bean.getPersonalSign()

/**
 * Returns the uppercase MD5 hex of the UTF-8 bytes, or an empty string if MD5 is unavailable.
 */
fun encode(text: String): String {
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        val bs = md5.digest(text.toByteArray())
        val sb = StringBuffer()
        for (byte in bs) {
            var i = byte.toInt()
            // Signed bytes are shifted into 0..255 and padded to two digits, so byte -1 becomes
            // "FF" and byte 10 becomes "0A".
            if (i < 0) i += 256
            if (i < 16) sb.append("0")
            sb.append(Integer.toHexString(i))
        }
        sb.toString().toUpperCase()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        ""
    }
}
