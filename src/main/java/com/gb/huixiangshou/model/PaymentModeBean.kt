/*
 * Immutable payment-mode record, apart from the isSelected flag.
 */
package com.gb.huixiangshou.model

/**
 * isSelected starts false and is the only var; the three Any fields take any non-null value.
 */
data class PaymentModeBean(
    val COMPANY: String,
    val CREATE_DATE: String,
    val CREATOR: String,
    val FLAG: Int,
    val IsUpdate: Boolean,
    val MODIFIER: String,
    val MODI_DATE: String,
    val ModuleNo: String,
    val SHOPID: String,
    val VarDisplay1: String,
    val VarDisplay2: Any,
    val VarDisplay3: Any,
    val VarExpression: Any,
    val VarField: String,
    val VarSqe: Int,
    val VarValue: String,
    var isSelected: Boolean = false
)
