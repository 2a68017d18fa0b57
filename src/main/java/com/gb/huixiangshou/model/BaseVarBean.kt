/*
 * Carries three strings plus an isSelected flag that starts false and can change.
 */
package com.gb.huixiangshou.model

data class BaseVarBean(
    val VarDisplay1: String,
    val VarSqe: String,
    val VarValue: String,
    var isSelected: Boolean=false
)
