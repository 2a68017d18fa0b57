/*
 * Holds three required, non-null strings: CTDisplay, ClassifyNo and ClassifyName.
 */
package com.gb.huixiangshou.model

data class PosClassify(
    val CTDisplay: String,
    val ClassifyNo: String,
    val ClassifyName: String
)
