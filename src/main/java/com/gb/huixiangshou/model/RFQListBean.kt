/*
 * Immutable row data plus a mutable selection flag required by SelectModel.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

/**
 * Only isSelected can change, and it starts false when omitted.
 */
data class RFQListBean(
    val cjc: String,
    val flag: Boolean,
    val rowid: Int,
    val rq: String,
    val rq1: String,
    val sjdh: String,
    val sysid: Int,
    val zsl: Int,
    override var isSelected: Boolean = false
) : SelectModel
