/*
 * Holds one order record as an immutable data class, with its line items as a nested list of
 * Detail values; it has no logic beyond what Kotlin generates for data classes.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * Fields typed String? or List? may be null, so callers must check detail, Payment, trackingno and
 * the other nullable fields before use.
 */
data class MallOrderListBean(
    val Payment :String?,
    val company :String,
    val detail:List<Detail>?,
    val orderid :Int,
    val potype :String,
    val sb002 :String,
    val sb003 :String,
    val sb005 :String?,
    val sb009 :String?,
    val sb023 :Double,
    val sb027 :String,
    val sb028 :String,
    val sb029 :Double,
    val sb031 :String?,
    val sb033 :Double,
    val sb036 :String?,
    val fastvend :String?,
    val trackingno :String?,
    val fastcompanycode :String?,
    val shopid :String,
    val shopname :String,
    val udf01 :String?,
    val udf04 :String,
    val udf05 :String?,
    val udf12 :Double
)
{
    /**
     * Each Detail is one line item, and only sbp026 may be null.
     */
    data class Detail(
        val classifyname: String,
        val picaddress1: String,
        val sbp002 :String,
        val sbp003 :String,
        val sbp004 :String,
        val sbp005 :String,
        val sbp006 :String,
        val sbp009 :String,
        val sbp010 :Double,
        val sbp011 :Double,
        val sbp017 :Double,
        val sbp026 :String?,
        val scores :String,
        val shopid :String,
        val unit :String,
        val unitscore :Double,
        val unitvscore :Double,
        val vscores :Double
    )
}
