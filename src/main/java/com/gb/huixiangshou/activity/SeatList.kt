/*
 * Pairs two string fields; toString returns only AF002, so that field is the text shown.
 */
package com.gb.huixiangshou.activity

data class SeatList (
    val AF001 :String,
    val AF002 :String
){
    override fun toString(): String {
        return  AF002
    }
}
