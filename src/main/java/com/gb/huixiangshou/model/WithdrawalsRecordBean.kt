/*
 * Immutable data holder for one withdrawal record's dates, payment type, remark and amounts.
 */
package com.gb.huixiangshou.model

data class WithdrawalsRecordBean (
    val displaydate:String,
    val createdate:String,
    val paytype:String,
    val remark:String,
    val rowid:Int,
    val servicecash:Double,
    val withdrawcash:Double
)
