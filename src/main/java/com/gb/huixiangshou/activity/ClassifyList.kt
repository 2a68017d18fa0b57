/*
 * Holds a classification number and name; toString returns only the name.
 */
package com.gb.huixiangshou.activity

 data class ClassifyList (
		 val ClassifyNo:String,
		 val ClassifyName:String
 ){
    override fun toString(): String {
        return ClassifyName
    }
}
