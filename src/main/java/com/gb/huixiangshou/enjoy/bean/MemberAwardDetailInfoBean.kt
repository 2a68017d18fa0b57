/*
 * A flat record with no logic; salesrate is a String, unlike the Double amounts.
 */
package com.gb.huixiangshou.enjoy.bean

data class MemberAwardDetailInfoBean(
    val award: Double,
    val createdate: String,
    val orderid: Int,
    val remark: String,
    val rowid: Int,
    val salesamount: Double,
    val salesrate: String
)
