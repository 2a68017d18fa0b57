/*
 * Holds one share-list row. isSelected is the only mutable field: it overrides SelectModel's flag
 * and starts false.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

data class ShareListNewBean(
    val BaseNum: Int,
    val FirstEffective: String,
    val LastEffective: String,
    val MS001: String?,
    val MS002: String?,
    val MS008: String?,
    val Ratio: Double,
    val headimg: String?,
    val rowid: Int,
    val ID: Int,
    override var isSelected: Boolean = false
) :SelectModel
