/*
 * Pairs two codes; toString returns CC002, so displays show only it.
 */
package com.gb.huixiangshou.activity

data class CheckoutModeType(val CC001: String, val CC002 : String) {
    override fun toString(): String {
        return CC002
    }
}
