/*
 * Holds a login result: a token, the shop's ShopInfo and its photo list.
 */
package com.gb.huixiangshou.model

data class ShopLoginBean(
    val token: String,
    val data: ShopInfo,
    val listShopPhoto: List<ListShopPhotoBean>
)
