/*
 * Models a status-and-message response whose payload nests three levels deep, from DataSet to
 * OrderInfo to a Detail list, with every amount held as Double. Data classes give value equality
 * and copy across all fields.
 */
package com.gb.huixiangshou.model

data class FinancialManagementBean(
    val status: Int,
    val message: String,
    val DataSet: DataSetS
) {
    data class DataSetS(
        val OrderInfo: OrderInfoS
    ) {
        /**
         * Each amount category comes as a pair of fields suffixed 1 and 2, through totalamount1
         * and totalamount2, and Detail holds the per-payment rows.
         */
        data class OrderInfoS(
            val onlineamount1: Double,
            val onlineamount2: Double,
            val offlineamount1: Double,
            val offlineamount2: Double,
            val memberamount1: Double,
            val memberamount2: Double,
            val othercouponamount1: Double,
            val othercouponamount2: Double,
            val shopcouponamount1: Double,
            val shopcouponamount2: Double,
            val platformcouponamount1: Double,
            val platformcouponamount2: Double,
            val lotteryamount1: Double,
            val lotteryamount2: Double,
            val quitamount1: Double,
            val quitamount2: Double,
            val subamount1: Double,
            val subamount2: Double,
            val totalamount1: Double,
            val totalamount2: Double,
            val Detail: List<DetailS>
        ) {
            /**
             * One payment row named by payno and payname; paycount is declared Double, so it is
             * not an integer count.
             */
            data class DetailS(
                val payno: String,
                val payname: String,
                val payamount: Double,
                val paycount: Double
            )
        }
    }
}
