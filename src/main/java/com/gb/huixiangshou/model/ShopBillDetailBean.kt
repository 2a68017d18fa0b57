/*
 * Holds the details of one shop bill: header amounts plus two nested lists. goodsdetail holds the
 * line items and paydetail holds the payments, and every row is a read-only data class.
 */
package com.gb.huixiangshou.model

data class ShopBillDetailBean(
    val CREATE_DATE: String,
    val DiscountAmount: Double,
    val Payment: String,
    val SB002: String,
    val SB023: Double,
    val SB028: Double,
    val SB029: Double,
    val SB033: Double,
    val ShopAmount: Double,
    val goodsdetail: List<GoodsdetailBean>,
    val paydetail: List<PaydetailBean>
) {
    /**
     * Row type of goodsdetail; SBP009 is its only integer field.
     */
    data class GoodsdetailBean(
        val SBP005: String,
        val SBP009: Int,
        val SBP010: Double,
        val SBP011: Double,
        val SBP017: Double,
        val Scores: Double,
        val UnitScore: Double
    )

    data class PaydetailBean(
        val CM002: String,
        val PC004: String,
        val PC008: Double
    )
}
