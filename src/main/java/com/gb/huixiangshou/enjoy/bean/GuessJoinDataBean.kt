/*
 * Holds one join entry as an immutable value; amount is a Double, and create_date stays as text.
 */
package com.gb.huixiangshou.enjoy.bean

data class GuessJoinDataBean(
    val amount: Double,
    val billno: String,
    val create_date: String,
    val headimg: String,
    val membername: String,
    val rowindex: Int,
    val upqty: Int
)
