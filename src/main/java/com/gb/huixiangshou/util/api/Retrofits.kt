/*
 * Builds one shared Retrofit client on first use and hands out CurrencyApi proxies from it, so
 * every API call shares the same timeouts, logging and converters.
 */
package com.gb.huixiangshou.util.api

import com.gb.huixiangshou.util.LogUtil
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object Retrofits {

    /**
     * Built once on the first currencyApi call, and later calls reuse it.
     */
    private val retrofit: Retrofit by lazy {
        val builder = OkHttpClient().newBuilder().run {
            readTimeout(10, TimeUnit.SECONDS)
            connectTimeout(10, TimeUnit.SECONDS)
            // Logs full request and response bodies through LogUtil.v.
            addInterceptor(HttpLoggingInterceptor { LogUtil.v("==RetrofitUtil", it) }.apply { level = HttpLoggingInterceptor.Level.BODY })
            build()
        }
        Retrofit.Builder().baseUrl(Constant.RELEASE_HOST).addConverterFactory(XMLJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(builder).build()
    }

    /**
     * Each call creates a new proxy, but all proxies share the same client.
     */
    fun currencyApi() = retrofit.create(CurrencyApi::class.java)
}
