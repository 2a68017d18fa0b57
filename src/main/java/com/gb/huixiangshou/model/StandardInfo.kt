/*
 * Holds three strings; positional construction takes DC001, then DC003, then DC002.
 */
package com.gb.huixiangshou.model

data class StandardInfo(
    val DC001: String,
    val DC003: String,
    val DC002: String
)
