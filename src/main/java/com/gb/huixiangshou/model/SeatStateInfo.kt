/*
 * Plain data record of three required fields, compared by value.
 */
package com.gb.huixiangshou.model

data class SeatStateInfo(val SS001: Int, val SS002: String, val SS007: String)
