/*
 * Holds one store's listing data as an immutable data class, for which Kotlin generates equals,
 * hashCode, copy and toString from every constructor property.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * Only shoplabel is nullable; every other property needs a non-null value at construction, and
 * distance is kept as a String rather than a number.
 */
data class StoreShopBean(
    val Cheapgoods: Int,
    val ClassifyName: String,
    val IsCoupon: Int,
    val IsFullcut: Int,
    val IsPreOrder: Int,
    val Latitude: Double,
    val Longitude: Double,
    val POS_RunModel: String,
    val ShopCategory: String,
    val address: String,
    val allstar: Int,
    val boroName: String,
    val cityName: String,
    val company: String,
    val contact: String,
    val distance: String,
    val fax: String,
    val goodstar: Int,
    val logourl: String,
    val phone: String,
    val provName: String,
    val rowid: Int,
    val salesqty: Int,
    val shopdiscount: Double,
    val shopid: String,
    val shoplabel: String?,
    val shopname: String,
    val upnum: Int
)
