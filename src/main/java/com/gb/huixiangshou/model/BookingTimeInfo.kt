/*
 * Groups the three strings STT001, STT002 and STT003; equality compares all three.
 */
package com.gb.huixiangshou.model

data class BookingTimeInfo(
    val STT001: String,
    val STT002: String,
    val STT003: String
)
