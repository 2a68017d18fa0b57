/*
 * Parses XML-wrapped replies through XMLJsonConverterFactory into the type asked for. The
 * converter gives a Gson-typed target the payload parsed as JSON, gives a String target the
 * payload unchanged, and throws on a payload that is not JSON.
 */
package com.gb.huixiangshou.util.api

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Type

/** The c3 replies as HTTPUtil reads them: the envelope's tags stripped, the rest JSON. */
@RunWith(RobolectricTestRunner::class)
class XMLJsonConverterFactoryTest {

    /**
     * Builds the converter with no annotations and no Retrofit instance. The unchecked cast lets
     * each caller pick T.
     */
    private fun <T> convert(type: Type, xml: String): T =
        @Suppress("UNCHECKED_CAST")
        (XMLJsonConverterFactory.create().responseBodyConverter(type, arrayOf(), null)!!
            .convert(ResponseBody.create(MediaType.parse("text/xml"), xml)) as T)

    private fun envelope(payload: String) =
        "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">$payload</string>"

    @Test
    fun parsesTheTableOfAGenericQuery() {
        val pojo: BasePojo<Classify> = convert(object : TypeToken<BasePojo<Classify>>() {}.type, envelope(
            "{\"status\":1,\"message\":\"OK\",\"DataSet\":{\"Table\":[{\"ClassifyNo\":\"01\",\"ClassifyName\":\"\\u003c热菜\\u003e\",\"ParentNo\":\"0\",\"ClassifyType\":\"1\",\"Status\":\"1\"}]}}"))
        assertEquals("OK", pojo.message)
        assertEquals("<热菜>", pojo.dataSet.table[0].ClassifyName)
        assertEquals("OK", convert<String>(String::class.java, envelope("OK")))
    }

    /**
     * A plain-text error payload is not turned into null: Gson's JsonSyntaxException passes out of
     * convert.
     */
    @Test(expected = JsonSyntaxException::class)
    fun refusesAReplyThatIsNotJson() {
        convert<BasePojo<Classify>>(object : TypeToken<BasePojo<Classify>>() {}.type, envelope("Server error: timeout"))
    }
}
