/*
 * Groups three required, non-null strings as one immutable value with generated equality.
 */
package com.gb.huixiangshou.model

data class AreaTypeInfo(
    val ST001: String,

    val ST002:String,

    val ST005:String
)
