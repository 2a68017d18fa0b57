/*
 * Holds one classify entry as four mutable String fields, which can be reassigned after
 * construction.
 */
package com.gb.huixiangshou.model

data class IndustryType(
        var ClassifyName: String,
        var ClassifyType: String,
        var ParentNo: String,
        var ClassifyNo: String

)
