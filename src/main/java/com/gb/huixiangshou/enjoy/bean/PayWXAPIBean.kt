package com.gb.huixiangshou.enjoy.bean

/**
 * WeChat prepay parameters carried as a JSON string in the data of `Order/PayOrderInfo`
 * (paytype "2"), parsed with Gson and copied into a PayReq.
 */
data class PayWXAPIBean(
        var appid: String = "",
        /** Merchant number (PayReq.partnerId). */
        var mch_id: String = "",
        var prepay_id: String = "",
        var nonce_str: String = "",
        var timestamp: String = "",
        var sign: String = ""
)
