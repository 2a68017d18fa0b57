/*
 * Data record whose two string fields both default to empty.
 */
package com.gb.huixiangshou.model

/**
 * The defaults allow a no-argument constructor call.
 */
data class SeatTypeInfo(val ST001: String = "", val ST002: String = "")
