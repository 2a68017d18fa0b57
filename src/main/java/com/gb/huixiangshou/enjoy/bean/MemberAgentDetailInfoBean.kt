/*
 * Holds two lists of records, detail and main, with no logic of its own; as data classes, equality
 * and copy cover every constructor field.
 */
package com.gb.huixiangshou.enjoy.bean

data class MemberAgentDetailInfoBean(
    val detail: List<Detail>,
    val main: List<Main>
){
    data class Detail(
        val contact: String,
        val displaycash: Double,
        val displaycash1: Double,
        val displaycash1_nogive: Double,
        val displaycash_nogive: Double,
        val displaycode: String,
        val displaytxt: String,
        val isdisplay: Boolean,
        val shopid: String,
        val totalamount: Double
    )
    /**
     * Main repeats every field name and type of Detail yet is a separate type, so one cannot be
     * passed where the other is expected.
     */
    data class Main(
        val contact: String,
        val displaycash: Double,
        val displaycash1: Double,
        val displaycash1_nogive: Double,
        val displaycash_nogive: Double,
        val displaycode: String,
        val displaytxt: String,
        val isdisplay: Boolean,
        val shopid: String,
        val totalamount: Double

    )
}
