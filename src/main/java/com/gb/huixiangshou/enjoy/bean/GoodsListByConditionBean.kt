package com.gb.huixiangshou.enjoy.bean

/**
 * @property Bonus Int
 * @property ClassifyName String
 * @property Classify_2 String
 * @property InventoryQty Int
 * @property ManyBuy Int
 * @property PicAddress1 String
 * @property ProductName String
 * @property ProductNo String
 * @property ProductSpec String
 * @property Property String
 * @property RetailPrice Double
 * @property StanPrice Double
 * @property StanPurPrice Double
 * @property SupplierNo String
 * @property Unit String
 * @property VBonus Double
 * @property beforesqe Any
 * @property cloudyno String
 * @property create_date String
 * @property guessqty Int
 * @property leftguessqty Int
 * @property rowid Int
 * @property sellqty Int
 * @property shopid String
 * @property totalguessqty Int
 * @property topclassifyno String
 * @property udf20 Int
 */
data class GoodsListByConditionBean(
    val Bonus: Int,
    val ClassifyName: String,
    val Classify_2: String,
    val InventoryQty: Int,
    val ManyBuy: Int,
    val PicAddress1: String,
    val ProductName: String,
    val ProductNo: String,
    val ProductSpec: String,
    val Property: String,
    val RetailPrice: Double,
    val StanPrice: Double,
    val StanPurPrice: Double,
    val SupplierNo: String,
    val Unit: String,
    val VBonus: Double,
    val beforesqe: Any,
    val cloudyno: String,
    val create_date: String,
    val guessqty: Int,
    val leftguessqty: Int,
    val rowid: Int,
    val sellqty: Int,
    val shopid: String,
    val totalguessqty: Int,
    val topclassifyno: String,
    val udf20: Int
)
