/*
 * Immutable record holding three non-null strings, DV001 through DV003.
 */
package com.gb.huixiangshou.model

data class MobileSnInfo(
    val DV001: String,
    val DV002: String,
    val DV003: String
)
