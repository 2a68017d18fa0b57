/*
 * Score option pairing a sequence number with a value, selectable via SelectModel.
 */
package com.gb.huixiangshou.enjoy.bean

import com.gb.huixiangshou.common.SelectModel

data class ScoreBean(
    val VarSqe: Int,
    val VarValue: String, override var isSelected: Boolean= false
):SelectModel
