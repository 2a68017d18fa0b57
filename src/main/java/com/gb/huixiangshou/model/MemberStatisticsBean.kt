/*
 * Holds two member totals and a list of MemberlistBean rows. Each row carries an amount, buy
 * count, total scores, rowid and a nullable headimg.
 */
package com.gb.huixiangshou.model

data class MemberStatisticsBean(
    val MemberAllTotal: Int,
    val MemberCurrentMonthTotal: Int,
    val memberlist: List<MemberlistBean>
) {

    data class MemberlistBean(
        val Amount: Double,
        val BuyCount: Int,
        val MS002: String,
        val MS008: String,
        val TotalScores: Int,
        val headimg: String?,
        val rowid: Int,
        val sb016: String
    )
}
