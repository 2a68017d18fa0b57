/*
 * Holds one member record with its amount and score totals; every field must be given, and the
 * Any-typed fields accept any non-null value.
 */
package com.gb.huixiangshou.enjoy.bean

data class MemberRecordsBean(
    val amount: Double,
    val calcamount: Any,
    val calcrate: Any,
    val createdate: String,
    val leavemsg: Any,
    val memberno: String,
    val operationtype: String,
    val orderid: Any,
    val ordertype: Any,
    val recordid: Int,
    val remark: String,
    val rowid: Int,
    val shopid: Any,
    val totalscores: Double,
    val whitescores: Double
)
