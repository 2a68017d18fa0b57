/*
 * Immutable share record for a shop; only logourl and shopname may be null.
 */
package com.gb.huixiangshou.enjoy.bean

data class MySharesBean(
    val effective: String,
    val logourl: String?,
    val ratio: Double,
    val rowid: Int,
    val shopid: String,
    val shopname: String?
)
