/*
 * Holds six required, non-null string fields; none has a default value.
 */
package com.gb.huixiangshou.model

data class PcRegisterInfo(
    val DN001: String,
    val DN002: String,
    val DN004: String,
    val DN006: String,
    val AF002: String,
    val AF001: String
)
