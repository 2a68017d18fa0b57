/*
 * Holds four string fields of a recharge rule; toString returns only MBR001.
 */
package com.gb.huixiangshou.activity

/**
 * 充值规则
 */
data class Rechargerule(val MBR000: String, val MBR001: String, val MBR002: String, val MBR003: String){

    override fun toString(): String {
        return MBR001
    }
}
