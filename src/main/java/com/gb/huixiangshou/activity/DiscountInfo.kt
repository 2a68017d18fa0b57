/*
 * Holds seven string fields, named DS001 to DS007, as one value.
 */
package com.gb.huixiangshou.activity

data class DiscountInfo(
        val DS001: String,
        val DS002: String,
        val DS003: String,
        val DS004: String,
        val DS005: String,
        val DS006: String,
        val DS007: String
)
