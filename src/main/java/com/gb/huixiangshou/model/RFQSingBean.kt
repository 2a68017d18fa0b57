/*
 * Holds one record as an immutable data class, so equals, hashCode, copy and toString all derive
 * from its constructor properties; no code here checks the values.
 */
package com.gb.huixiangshou.model

/**
 * Only dgdh is nullable with a default of null, so callers may leave it out; every other property
 * must be passed and cannot be null.
 */
data class RFQSingBean(
    val dgdh: String?=null,
    val attn: String,
    val cjc: String,
    val custnum: String,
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
    val loadif: Boolean,
    val localje: Double,
    val memo: String,
    val money: String,
    val payment: String,
    val pertax: Int,
    val rate: Int,
    val rq: String,
    val rq1: String,
    val shopid: String,
    val sjdh: String,
    val sysid:Int,
    val taxlb: String,
    val taxsum: Int,
    val updaterq: String,
    val updatexm: String,
    val zje: Double,
    val zsl: Int,
    val zzl: Int
)
