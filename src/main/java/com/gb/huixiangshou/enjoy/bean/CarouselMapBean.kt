/*
 * A carousel ad entry with two picture addresses; its location and url may be null.
 */
package com.gb.huixiangshou.enjoy.bean

data class CarouselMapBean(
        val AD_Name: String,
        val AD_No: Int,
        val PicAddress1: String,
        val PicAddress2: String,
        val AD_Location: String?,
        val url: String?
)
