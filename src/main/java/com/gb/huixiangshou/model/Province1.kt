/*
 * Immutable pair of province code and name; equality compares both values.
 */
package com.gb.huixiangshou.model

data class Province1(
                     val provCode : String,
                     val provName : String
)
