/*
 * Pairs a stored value with its display text, which toString returns.
 */
package com.gb.huixiangshou.activity

data class DiscountType(
        val VarValue: String,
        val VarDisplay1: String
){
        override fun toString(): String {
                return VarDisplay1
        }
}
