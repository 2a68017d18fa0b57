/*
 * Supplier record with string contact fields and an integer rowid; its SelectModel isSelected flag
 * is mutable and defaults to false.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

data class SupplierListBean(
    val attn: String,
    val cjc: String,
    val custnum: String,
    val rowid: Int,
    val tel1: String,
    override var isSelected: Boolean = false
):SelectModel
