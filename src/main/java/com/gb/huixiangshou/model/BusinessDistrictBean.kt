/*
 * Holds a circle code and name together with a boro code, as strings.
 */
package com.gb.huixiangshou.model

data class BusinessDistrictBean(
    val circleCode: String,
    val boroCode: String,
    val circleName: String
)
