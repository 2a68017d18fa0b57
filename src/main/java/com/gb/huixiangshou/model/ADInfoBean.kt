/*
 * Holds one advertisement record with its QR code kept as a raw response body.
 */
package com.gb.huixiangshou.model

import okhttp3.ResponseBody

/**
 * The qrCode field is marked JVM transient and mutable, so it can be set after construction.
 */
data class ADInfoBean(
    val AD_No: String,

    val AD_Name: String,

    val PicAddress1: String,

    val PicAddress2: String,

    val url: String,

    @Transient var qrCode: ResponseBody

)
