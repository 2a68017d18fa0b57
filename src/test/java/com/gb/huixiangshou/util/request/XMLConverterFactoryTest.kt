/*
 * XMLConverterFactory converts an XML reply body into a String: the text of a <string> or
 * <boolean> root with entities decoded. Any other root gives "", and any other target type gives
 * null.
 */
package com.gb.huixiangshou.util.request

import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ASMX replies as RetrofitUtil reads them: the text of the <string> or <boolean> element. */
@RunWith(RobolectricTestRunner::class)
class XMLConverterFactoryTest {

    private fun convert(type: Class<*>, xml: String): Any? =
        XMLConverterFactory.create().responseBodyConverter(type, arrayOf(), null)!!
            .convert(ResponseBody.create(MediaType.parse("text/xml"), xml))

    @Test
    fun readsTheStringOrBooleanElementAndUnescapesIt() {
        // &amp;, &lt; and &gt; are decoded, so the body text becomes "OK & <done>".
        assertEquals("OK & <done>", convert(String::class.java,
            "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">OK &amp; &lt;done&gt;</string>"))
        assertEquals("true", convert(String::class.java,
            "<?xml version=\"1.0\" encoding=\"utf-8\"?><boolean xmlns=\"http://tempuri.org/\">true</boolean>"))
    }

    @Test
    fun leavesOtherRepliesEmptyAndOtherTypesNull() {
        // An <int> root is not read, so "3" becomes "" rather than "3".
        assertEquals("", convert(String::class.java, "<int xmlns=\"http://tempuri.org/\">3</int>"))
        // An Integer target returns null even when the body is a valid <string> element.
        assertNull(convert(Int::class.javaObjectType, "<string>3</string>"))
    }
}
