/*
 * Pairs a typeno with its typename as two read-only strings.
 */
package com.gb.huixiangshou.model

data class POSQTBean(
    val typeno: String,
    val typename: String,
)
