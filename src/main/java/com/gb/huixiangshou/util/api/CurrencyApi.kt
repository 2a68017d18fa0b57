package com.gb.huixiangshou.util.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The old ASMX web services on RELEASE_HOST.
 */
interface CurrencyApi {

    @FormUrlEncoded
    @POST("webservice/{service}.asmx/{method}")
    fun request(@Path("service") service: String, @Path("method") method: String,
                @FieldMap params: Map<String, String>): Observable<String>

    @FormUrlEncoded
    @POST("webservice/{service}.asmx/{method}")
    fun image(@Path("service") service: String, @Path("method") method: String,
              @FieldMap params: Map<String, String>): Observable<ResponseBody>

    /** the c3 generic table service: the form field Method names the operation */
    @FormUrlEncoded
    @POST("webservice/SystemCommService.asmx/c3")
    fun c3(@FieldMap params: Map<String, String>): Observable<String>
}
