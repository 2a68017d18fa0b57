/*
 * Holds one record whose lstMember list carries any number of nested LstMember values, so outer
 * equality also compares those entries one by one.
 */
package com.gb.huixiangshou.enjoy.bean

data class CollectingPointsBean(
    val amount: Double,
    val billno: String,
    val givesokqty: Int,
    val givesqty: Int,
    val lstMember: List<LstMember>,
    val membername: String,
    val mode: String,
    val state: String
) {
    /**
     * Nested rather than inner, so a LstMember can be built without any CollectingPointsBean.
     */
    data class LstMember(
        val getamount: Double,
        val getrq: String,
        val headimg: String,
        val membername: String
    )
}
