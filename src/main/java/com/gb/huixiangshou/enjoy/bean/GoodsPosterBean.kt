/*
 * Immutable data class pairing a field name string with a path string, compared by value.
 */
package com.gb.huixiangshou.enjoy.bean

data class GoodsPosterBean(
    val fieldname: String,
    val path: String
)
