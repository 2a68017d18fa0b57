package com.gb.huixiangshou.util.request

/**
 * The signed JSON services for the consumer side; they share NewRetrofitUtil's client, as the
 * session travels in each request's signature.
 */
object NewPersonalRetrofitUtil {

    fun getApi(): NewAPI = NewRetrofitUtil.getApi()

    val api: NewAPI
        @JvmName("api") get() = getApi()
}
