/*
 * Immutable record of one quiz entry: product, amount, state, creation date and row index.
 */
package com.gb.huixiangshou.enjoy.bean

data class QuizRecordBean(
    val amount: Double,
    val cloudyno: Int,
    val create_date: String,
    val productimg: String,
    val productname: String,
    val productno: String,
    val rowindex: Int,
    val state: String
)
