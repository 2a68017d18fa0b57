package com.gb.huixiangshou.model

/**
 * One supplier shop row shown by SupplierShopAdapter (wholesale market list): name, logo path,
 * distance and address.
 */
data class SupplierShopInfo(
        var shopname: String = "",
        /** Path relative to Constant.IMAGE_BASE. */
        var logourl: String = "",
        /** Distance in km as decimal text; the adapter rounds it with BigDecimal(distance). */
        var distance: String = "0",
        var boroName: String = "",
        var address: String = ""
)
