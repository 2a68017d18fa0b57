/*
 * Holds one requisition row as a data record usable wherever a SelectModel is expected.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

/**
 * isSelected starts false and, as a constructor property, counts in equals and hashCode, so
 * toggling it changes equality.
 */
data class RequisitionsBean(val item: Int, val prodname: String, val prodno: String, val qgdh: String,
                            val rowid: Int, val rq: String, val sl: Int,
                            val status: String, val sysid: Int, val type: String,
                            val unit: String, override var isSelected: Boolean = false):SelectModel
