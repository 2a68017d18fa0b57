/*
 * Holds one message record as immutable data, with two optional nested records: one for an
 * exchanged product and one for a red-money transfer.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * Only the five nullable properties may be null; the rest must be given non-null values when
 * constructing.
 */
data class LstMsgBean(
    val activesysid: Int,
    val billno: String?,
    val cloudyno: Int,
    val createdate: String,
    val exchangegoodsinfo: Exchangegoodsinfo?,
    val headimg: String,
    val membername: String,
    val memberno: String,
    val msg: String,
    val msgtype: Int,
    val objmode: String,
    val passivesysid: Int,
    val productno: String?,
    val redmoneyamount: Double,
    val redmoneyinfo: Redmoneyinfo?,
    val redorderid: Int,
    val shopid: String?,
    val status: String,
    val sysid: Int
) {
    /**
     * Its status is a Boolean, unlike the String status of the outer record.
     */
    data class Exchangegoodsinfo(
        val goodsprice: Double,
        val memberno: String,
        val productimg: String,
        val productname: String,
        val productno: String,
        val status: Boolean,
        val sysid: Int
    )

    /**
     * It repeats the outer redmoneyamount and redorderid, but nothing keeps the two copies equal.
     */
    data class Redmoneyinfo(
        val msg: String,
        val processdatetime: String,
        val receivemembername: String,
        val receivememberno: String,
        val redmoneyamount: Double,
        val redorderid: Int,
        val senddatetime: String,
        val status: String
    )
}
