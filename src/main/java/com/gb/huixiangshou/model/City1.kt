/*
 * Holds a city code and name together with a province code, as strings.
 */
package com.gb.huixiangshou.model

data class City1(
    val cityCode: String,
    val provCode: String,
    val cityName: String
)
