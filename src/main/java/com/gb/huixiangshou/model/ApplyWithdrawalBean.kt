/*
 * Carries the amounts, bank details, shop and contact fields of one withdrawal application.
 */
package com.gb.huixiangshou.model

/**
 * Only alipayaccount, alipayname, appwx and nickname are nullable and default to null, so callers
 * may omit them.
 */
data class ApplyWithdrawalBean (
    val accountamount:Double,

    //支付寶帳號
    val alipayaccount:String?=null,
    val alipayname:String?=null,
    val amount:Double,
    val appwx:String?=null,
    val bank_account:String,
    val bank_name:String,
    val bank_user:String,
    val mobile:String,
    val nickname:String?=null,
    val shopname:String,
    val withdrawamount:Double
)
