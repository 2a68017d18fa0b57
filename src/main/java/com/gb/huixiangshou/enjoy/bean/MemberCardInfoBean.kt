/*
 * Holds a member's card summary: top-level fields plus a list of per-shop cards, each of which
 * implements SelectModel.
 */
package com.gb.huixiangshou.enjoy.bean

import com.gb.huixiangshou.common.SelectModel

data class MemberCardInfoBean (
    val MS001: String,
    val MS002: String,
    val MS028: Int,
    val MS029: Int,
    val cardlist: List<CardlistBean>,
    val headimg: String,
    val redscores: Double
) {
    /**
     * isSelected is the only mutable field and starts false; rechargedate, usedate and whitescores
     * accept null, unlike the other fields.
     */
    data class CardlistBean (
        val ShopID: String,
        val ShopName: String,
        val cardid: String,
        val cash: Double,
        val cashbonus: String,
        val effectdate: String,
        val rechargedate: String?,
        val redscores: Double,
        val scores: String,
        val source: String,
        val startdate: String,
        val state: String,
        val usedate: String?,
        val whitescores: Double?,
        override var isSelected: Boolean = false
    ) : SelectModel
}
