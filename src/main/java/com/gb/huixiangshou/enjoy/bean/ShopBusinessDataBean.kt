/*
 * Holds a shop's amount figures as immutable pairs of fields ending in 1 and 2, plus a list of
 * per-payment entries; both data classes compare by value.
 */
package com.gb.huixiangshou.enjoy.bean

data class ShopBusinessDataBean(
        val paydetail: List<PaydetailBean>,
        val lotteryamount1: Double,
        val lotteryamount2: Double,
        val memberamount1: Double,
        val memberamount2: Double,
        val offlineamount1: Int,
        val offlineamount2: Int,
        val onlineamount1: Double,
        val onlineamount2: Double,
        val othercouponamount1: Int,
        val othercouponamount2: Double,
        val platformcouponamount1: Int,
        val platformcouponamount2: Int,
        val quitamount1: Int,
        val quitamount2: Int,
        val shopcouponamount1: Int,
        val shopcouponamount2: Int,
        val subamount1: Double,
        val subamount2: Double,
        val totalamount1: Double,
        val totalamount2: Double
) {
    /**
     * Only payname and payno are nullable, so payamount and paycount must always be set.
     */
    data class PaydetailBean(
            val payamount: Double,
            val paycount: Int,
            val payname: String?,
            val payno: String?
    )
}
