/*
 * Holds five string fields for one printer entry.
 */
package com.gb.huixiangshou.activity

data class PrinterList(val PS001:String,val PS002:String,val PS003:String,val PS004:String,val PS007:String){
    /**
     * String conversion yields only PS002; the other fields are omitted.
     */
    override fun toString(): String {
        return PS002
    }
}
