/*
 * Holds ten read-only values as one record, with generated equality, hashing, toString and copy
 * over all of them.
 */
package com.gb.huixiangshou.enjoy.bean

data class ChooseExChangerBean(
    val activesysid: Int,
    val cloudyno: Int,
    val displaydate: String,
    val goodsprice: Double,
    val membername: String,
    val passivesysid: Int,
    val productimg: String,
    val productname: String,
    val productno: String,
    val rowid: Int
)
