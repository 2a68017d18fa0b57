/*
 * Holds a borough code and name alongside a city code, all strings.
 */
package com.gb.huixiangshou.model

data class Borough(
    val boroCode: String,
    val cityCode: String,
    val boroName: String
)
