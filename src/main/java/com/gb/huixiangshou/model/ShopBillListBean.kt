/*
 * Immutable record of one shop bill, holding string identifiers, several Double amounts including
 * two discounts, and an integer rowid.
 */
package com.gb.huixiangshou.model

data class ShopBillListBean(
    val Payment: String,
    val SB002: String,
    val SB023: Double,
    val SB029: Double,
    val SB033: Double,
    val SB036: Double,
    val ShopAmount: Double,
    val billsource: String,
    val discountAmount1: Double,
    val discountAmount2: Double,
    val po: String,
    val rowid: Int,
    val sb015: String
)
