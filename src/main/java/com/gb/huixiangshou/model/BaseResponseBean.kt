package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

/**
 * Reply wrapper expected by MultiplePurchaseOrderActivity (`Pur/PurchaseDetailList`,
 * `Pur/PurGoodsOperation`): code, message and the rows in result. The same endpoints answer
 * `{code, message, data}` elsewhere, so result also accepts the "data" key.
 */
data class BaseResponseBean<T>(
        var code: Int = 0,
        var message: String = "",
        @SerializedName(value = "result", alternate = ["data"])
        var result: List<T>? = null
)
