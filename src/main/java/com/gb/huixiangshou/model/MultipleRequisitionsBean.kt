/*
 * Holds one requisition line as read-only values, plus the only mutable field, the isSelected flag
 * that SelectModel requires.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

/**
 * Because isSelected is a constructor property, toggling it changes equals and hashCode, so a
 * selected instance no longer equals an otherwise identical unselected one.
 */
data class MultipleRequisitionsBean(
    val detailsysid: Int,
    val dj: Double,
    val flag: Boolean,
    val item: Int,
    val je: Double,
    val mainsysid: Int,
    val prodname: String,
    val prodno: String,
    val unit: String,
    val rowid: Int,
    val rq: String,
    val sjdh: String,
    val sl: Int,
    val type: String,
    override var isSelected: Boolean = false, // For multiple
):SelectModel
