/*
 * One immutable record: three Double values, an Int rowid and two strings.
 */
package com.gb.huixiangshou.enjoy.bean

data class MemberNoGiveCashRecordsBean (
    val award: Double,
    val createdate: String,
    val remark: String,
    val rowid: Int,
    val salesamount: Double,
    val salesrate: Double
)
