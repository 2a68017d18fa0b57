/*
 * Holds one receipt record as a flat, read-only set of values, with no logic of its own.
 */
package com.gb.huixiangshou.model

/**
 * As a data class, its equals, hashCode, toString and copy all come from these constructor
 * properties; each is a non-nullable val without a default, so every value must be given at
 * construction, and changes need copy.
 */
data class ReceiptBean(
    val attn: String,
    val cjc: String,
    val custnum: String,
    val dfdh: String,
    val fhdate: String,
    val fhdate1: String,
    val fhdate2: String,
    val fhxm: String,
    val fhxm1: String,
    val fhxm2: String,
    val flag: Boolean,
    val fzr: String,
    val inputrq: String,
    val inputxm: String,
    val jfdh: String,
    val jtfdh: String,
    val loadif: Boolean,
    val localje: String,
    val memo: String,
    val money: String,
    val pertax: Int,
    val preje: Int,
    val prnif: Boolean,
    val rate: Int,
    val rq: String,
    val shopid: String,
    val sysid: Int,
    val taxlb: String,
    val taxsum: Int,
    val titlename: String,
    val updaterq: String,
    val updatexm: String,
    val wwflag: Boolean,
    val ycje: Double,
    val zje: Double,
    val zkrq: String,
    val zsl: Int,
    val zzl: String
)
