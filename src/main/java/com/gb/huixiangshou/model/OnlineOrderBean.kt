/*
 * Carries one online order row as read-only strings named by their raw field codes.
 */
package com.gb.huixiangshou.model

data class OnlineOrderBean(
    val rowIndex: String,
    val SB001: String,
    val SB002: String,
    val SB009: String,
    val CREATE_DATE: String,
    val SB005: String,
    val SB023: String
)
