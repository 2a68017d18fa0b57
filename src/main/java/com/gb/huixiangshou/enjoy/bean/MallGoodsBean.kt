/*
 * Holds one goods item as listed in a category's goodslist, with prices and quantities stored as
 * Double.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * Equality, hashCode and copy cover all 25 properties, and only Property and VBonus may be null.
 */
data class MallGoodsBean(
    val Bonus: Double,
    val COMPANY: String,
    val Fare: Double,
    val InventoryQty: Double,
    val IsHotGoods: Boolean,
    val IsReceive: Boolean,
    val PicAddress1: String,
    val ProductName: String,
    val ProductNo: String,
    val ProductSpec: String,
    val Property: String?,
    val RetailPrice: Double,
    val SHOPID: String,
    val SellPrice1: Double,
    val SellPrice2: Double,
    val StanPrice: Double,
    val StanPurPrice: Double,
    val SupplierNo: String,
    val UDF20: Double,
    val Unit: String,
    val VBonus: Double?,
    val classifyno: String,
    val goodsmode: String,
    val rowid: Int,
    val topclassifyno: String
)
