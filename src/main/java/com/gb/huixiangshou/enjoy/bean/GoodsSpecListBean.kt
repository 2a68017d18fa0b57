package com.gb.huixiangshou.enjoy.bean

import com.google.gson.annotations.SerializedName

/**
 * One row of `Product/GoodsSpecList` with para2 "04" (guess/quiz goods), shown by
 * QuizDetailsActivity.
 */
data class GoodsSpecListBean(
        @SerializedName(value = "ProductNo", alternate = ["productNo"])
        var ProductNo: String = "",
        @SerializedName(value = "ProductName", alternate = ["productName"])
        var productName: String = "",
        @SerializedName(value = "PicAddress1", alternate = ["picAddress1"])
        var picAddress1: String = "",
        @SerializedName(value = "RetailPrice", alternate = ["retailPrice"])
        var retailPrice: Double = 0.0,
        @SerializedName(value = "StanPurPrice", alternate = ["stanPurPrice"])
        var stanPurPrice: Double = 0.0,
        /** Total number of guesses the product takes. */
        @SerializedName(value = "ManyBuy", alternate = ["manyBuy"])
        var manyBuy: Int = 0,
        /** Guesses taken so far. */
        var guessqty: Int = 0,
        /** 0 = not in the member's favourites, otherwise favourited. */
        var favqty: Int = 0,
        /** HTML description. */
        @SerializedName(value = "GoodsDetail", alternate = ["goodsDetail"])
        var goodsDetail: String = "",
        @SerializedName(value = "SupplierNo", alternate = ["supplierNo"])
        var supplierNo: String = "",
        @SerializedName(value = "shopid", alternate = ["SHOPID"])
        var shopid: String = "",
        var listPic: List<Pic> = emptyList()
) {
    /** One slide picture. */
    data class Pic(
            var path: String = ""
    )
}
