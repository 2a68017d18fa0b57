/*
 * Holds one notice record as an immutable value: title, message, creator, modifier, shop and
 * status fields, plus six string and six integer slots named UDF01 to UDF12.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * As a data class, instances with equal field values compare equal and hash alike; every field is
 * non-null and has no default, so callers must supply all of them.
 */
data class NoticeBean(
    val COMPANY: String,
    val CREATE_DATE: String,
    val CREATOR: String,
    val FLAG: Int,
    val ID: String,
    val IsUpdate: Boolean,
    val MODIFIER: String,
    val MODI_DATE: String,
    val Msg: String,
    val SHOPID: String,
    val Title: String,
    val UDF01: String,
    val UDF02: String,
    val UDF03: String,
    val UDF04: String,
    val UDF05: String,
    val UDF06: String,
    val UDF07: Int,
    val UDF08: Int,
    val UDF09: Int,
    val UDF10: Int,
    val UDF11: Int,
    val UDF12: Int,
    val status: String
)
