/*
 * Holds one store's record as immutable values. A top-level data class carries contact, location,
 * star-count, payment and account fields, and three nested data classes hold the store's photos
 * and two product lists. It has no behaviour beyond what Kotlin generates for data classes, so
 * equality, hashing, copy and toString all cover every constructor property.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * Every property is non-null except the two product lists, so callers must handle a null
 * listGuessGoods or listSuperGoods rather than assume an empty list. Because islockif, paypassword
 * and servicecode are typed Any, reading them needs a cast or type check.
 */
data class StoreDetailsBean(
    val Address: String,
    val COMPANY: String,
    val CREATE_DATE: String,
    val CREATOR: String,
    val Cash1: Double,
    val Cash2: Double,
    val Cash3: Double,
    val ClassifyName: String,
    val Contact: String,
    val E_Mail: String,
    val FLAG: Int,
    val Fax: String,
    val IDPhoto: String,
    val IsUpdate: Boolean,
    val Latitude: Double,
    val License: String,
    val LicensePhoto: String,
    val LogoUrl: String,
    val Longitude: Double,
    val MODIFIER: String,
    val MODI_DATE: String,
    val Mobile: String,
    val ParentShopID: String,
    val Password: String,
    val Phone: String,
    val Remark: String,
    val SHOPID: String,
    val Scores: Int,
    val ShopCategory: String,
    val ShopDiscount: Double,
    val ShopDiscount1: Double,
    val ShopName: String,
    val ShopType: String,
    val Status: Boolean,
    val UDF01: String,
    val UDF02: String,
    val UDF03: String,
    val UDF04: String,
    val UDF05: String,
    val UDF06: String,
    val UDF07: Double,
    val UDF08: Double,
    val UDF09: Double,
    val UDF10: Double,
    val UDF11: Double,
    val UDF12: Double,
    val agentrate: Double,
    val alipayaccount: String,
    val alipayname: String,
    val allstar: Int,
    val badstar: Int,
    val bank_account: String,
    val bank_check: Boolean,
    val bank_name: String,
    val bank_user: String,
    val belongs1: String,
    val belongs2: String,
    val belongs3: String,
    val boroCode: String,
    val boroName: String,
    val boroagentcode: String,
    val circleCode: String,
    val circleName: String,
    val cityCode: String,
    val cityName: String,
    val cityagentcode: String,
    val commonstar: Int,
    val goodstar: Int,
    val isauthif: Boolean,
    val islockif: Any,
    val isvipif: Boolean,
    val listShopPhoto: List<ShopPhoto>,
    val nickname: String,
    val openid: String,
    val parentid: String,
    val parenttype: String,
    val paypassword: Any,
    val piebasequantity: Int,
    val piepermoney: Double,
    val pierate: Double,
    val provCode: String,
    val provName: String,
    val provagentcode: String,
    val relationmemberno: String,
    val servicecode: Any,
    val shoplabel: String,
    val unionid: String,
    val upnum: Int,
    val listGuessGoods: List<ListGuessGoods>?,
    val listSuperGoods: List<ListSuperGoods>?
) {
    // One entry of listShopPhoto, pairing an image URL with its id.
    data class ShopPhoto(
        val PhotoUrl: String,
        val id: String
    )

    // Element of listGuessGoods. Unlike ListSuperGoods it has no price fields, and it records a
    // quantity in guessqty.
    data class ListGuessGoods(
        val PicAddress1: String,
        val ProductName: String,
        val ProductNo: String,
        val ProductSpec: String,
        val Unit: String,
        val cloudyno: Int,
        val guessqty: Int,
        val shopid: String,
        val supplierno: String
    )

    // Element of listSuperGoods. RetailPrice and Bonus are Double while Fare is an Int, so mixing
    // them in arithmetic widens Fare to Double.
    data class ListSuperGoods(
        val Bonus: Double,
        val Fare: Int,
        val PicAddress1: String,
        val ProductName: String,
        val ProductNo: String,
        val ProductSpec: String,
        val RetailPrice: Double,
        val Unit: String,
        val sellqty: Int,
        val shopid: String
    )
}
