package com.gb.huixiangshou.enjoy.bean

/**
 * 类描述：我的收藏
 */
data class MyCollectionBean(
    val FavProductno: String,
    val FavShopid: String,
    val FavType: String,
    val ID: String,
    val LogoUrl: Any,
    val MemberNo: String,
    val Phone: Any,
    val PicAddress1: String,
    val ProductName: String,
    val ShopName: Any,
    val cloudyno: Int,
    val rowid: Int
)
