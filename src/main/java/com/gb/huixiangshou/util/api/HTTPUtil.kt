/*
 * Sends form-encoded POSTs to the ASMX services and puts each subscription on the io scheduler, so
 * the network call starts off the caller's thread. The service wrappers fix the service name that
 * request places in the URL path. Typed calls go through c3(params, type), where one shared Gson
 * parses the reply text in a map step on that same io thread, so a parse failure arrives as
 * onError. Callers that touch views still have to move the results to the main thread.
 */
package com.gb.huixiangshou.util.api

import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BasePojo1
import com.gb.huixiangshou.model.BasePojo3
import com.gb.huixiangshou.model.ShopInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.lang.reflect.Type

/**
 * Calls of the old ASMX services and the c3 generic table service; each runs on the io threads.
 * The String forms hand back the reply's text, the typed forms parse it with Gson.
 */
object HTTPUtil {

    private val gson = Gson()

    private fun api() = Retrofits.currencyApi()

    /**
     * Trimming keeps stray spaces out of the URL path: " Sale " for PosService posts to
     * webservice/PosService.asmx/Sale.
     */
    fun request(service: String, methodName: String, data: Map<String, String>): Observable<String> =
        api().request(service, methodName.trim(), data).subscribeOn(Schedulers.io())

    fun c3(params: Map<String, String>): Observable<String> =
        api().c3(params).subscribeOn(Schedulers.io())

    fun <T> c3(params: Map<String, String>, type: Type): Observable<T> =
        c3(params).map { gson.fromJson<T>(it, type) }

    fun <T> fetchBasePojo(params: Map<String, String>, type: Type): Observable<BasePojo<T>> = c3(params, type)

    /** index: which Table of the DataSet; the replies carry one */
    fun <T> fetchBasePojoIndexed(params: Map<String, String>, type: Type, index: Int): Observable<BasePojo1<T>> =
        c3(params, type)

    fun <T> fetchBasePojoByString(params: Map<String, String>, type: Type, s: String): Observable<BasePojo3<T>> =
        c3(params, type)

    fun postParams(params: Map<String, String>): Observable<String> = c3(params)

    fun posservice(method: String, params: Map<String, String>): Observable<String> =
        request("PosService", method, params)

    fun b2bservice(method: String, params: Map<String, String>): Observable<String> =
        request("B2BService", method, params)

    fun mallservice(method: String, params: Map<String, String>): Observable<String> =
        request("MallService", method, params)

    fun goodservice(method: String, params: Map<String, String>): Observable<String> =
        request("GoodService", method, params)

    /**
     * The filter joins its words with $, so company "A1" and shopid "7" give
     * COMPANY$=$A1$AND$SHOPID$=$7. The anonymous TypeToken keeps the generic BasePojo<ShopInfo>
     * type for Gson.
     */
    fun shopInfo(company: String, shopid: String): Observable<BasePojo<ShopInfo>> =
        c3(generateC3("GetCommSelectDataInfo3", "CMS_Shop", "*", "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopid"),
            object : TypeToken<BasePojo<ShopInfo>>() {}.type)

    /**
     * Returns the raw body, so the image bytes are never read as text. The call goes to
     * PayService's image endpoint.
     */
    fun generateQRCode(method: String, params: Map<String, String>): Observable<ResponseBody> =
        api().image("PayService", method.trim(), params).subscribeOn(Schedulers.io())
}
