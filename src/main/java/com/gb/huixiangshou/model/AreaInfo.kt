/*
 * Pairs two required, non-null strings as one immutable value.
 */
package com.gb.huixiangshou.model

data class AreaInfo(
    val AF002: String,
    val AF001: String

)
