/*
 * Holds a registered merchant's parent id and parent type as two strings.
 */
package com.gb.huixiangshou.enjoy.bean

data class RegisteredMerchantBean(
    val parentid: String,
    val parenttype: String
)
