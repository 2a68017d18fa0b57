/*
 * Builds one Retrofit instance on first use, with Gson bodies and RxJava2 call results, and hands
 * out a single NewAPI made from it. NewPersonalRetrofitUtil returns that same NewAPI.
 */
package com.gb.huixiangshou.util.request

import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The signed JSON api/{module}/{method} services (NewAPI) on RELEASE_HOST_NEW, merchant side.
 */
object NewRetrofitUtil {

    private val retrofit: Retrofit by lazy {
        // Reads and connects time out after 10 seconds, and the logger writes full request and
        // response bodies through LogUtil.v.
        val client = OkHttpClient().newBuilder()
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor { LogUtil.v("==NewRetrofitUtil", it) }.apply { level = HttpLoggingInterceptor.Level.BODY })
            .build()
        Retrofit.Builder().baseUrl(Constant.RELEASE_HOST_NEW).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

    /**
     * Kotlin's lazy is synchronized by default, so threads that call getApi at the same time still
     * share one instance.
     */
    private val newApi: NewAPI by lazy { retrofit.create(NewAPI::class.java) }

    fun getApi(): NewAPI = newApi
}
