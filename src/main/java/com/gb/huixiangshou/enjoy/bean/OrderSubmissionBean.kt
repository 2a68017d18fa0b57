package com.gb.huixiangshou.enjoy.bean

/**
 * Reply of `Order/MallCreateOrder`, `Order/ShopCreateOrder` and `Order/DepositeCreateOrder` (one
 * object): the created order, handed on to the payment screens.
 */
data class OrderSubmissionBean(
        var orderid: String = "",
        var billno: String = "",
        var shopid: String = "",
        /** Order amount; read only after DepositeCreateOrder. */
        var amount: Double = 0.0
)
