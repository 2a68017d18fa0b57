/*
 * Four string fields, each defaulted, so PosAreaInfo() builds with no arguments.
 */
package com.gb.huixiangshou.model

data class PosAreaInfo(
    val AF001: String = "",
    val AF002: String = "",
    val AF003: String = "",
    val AF004: String = ""
)
