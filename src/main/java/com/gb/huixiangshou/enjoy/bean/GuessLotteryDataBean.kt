/*
 * Holds one record as an immutable data class with value equality; only isprofitif and orderid are
 * nullable, so readers must handle null there.
 */
package com.gb.huixiangshou.enjoy.bean

data class GuessLotteryDataBean(
    val billno: String,
    val cloudyno: Int,
    val createdate: String,
    val givesprice: Double,
    val goodsprice: Double,
    val redamount: Double,
    val isprofitif: Boolean?,
    val membername: String,
    val memberno: String,
    val orderid: Int?,
    val productimg: String,
    val productname: String,
    val productno: String,
    val rowid: Int,
    val shopid: String,
    val sysid: Int
)
