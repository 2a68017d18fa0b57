package com.gb.huixiangshou.util.api

/**
 * Hosts, shared values and the session tokens of the backend.
 * The hosts come from the setting `backend.host` (a system property, e.g. http://127.0.0.1:8080),
 * so every run and test points them at the backend on its own machine.
 */
object Constant {

    private val host: String
        get() = System.getProperty("backend.host", "http://localhost:8080").trimEnd('/')

    /** old ASMX / c3 services */
    val RELEASE_HOST: String get() = host

    /** new JSON api/ services */
    val RELEASE_HOST_NEW: String get() = host

    /** WeChat H5 pages */
    val RELEASE_HOST_WEI: String get() = host

    /** prefix of the bare image names that the old tables store */
    val IMAGE_BASE: String get() = "$host/upload/"

    /** shared secret sent as CipherText with the ASMX / c3 requests */
    val CIPHERTEXT: String get() = System.getProperty("backend.ciphertext", "hxs-standin")

    val PAGE_SIZE = "10"

    val appid = "hxs-android"

    /** merchant session, from api/Login/ShopLogin */
    var token = ""

    /** consumer session, from Login/AppUserLoginByWx or Login/AppUserLoginByPassword */
    var personalToken = ""
}
