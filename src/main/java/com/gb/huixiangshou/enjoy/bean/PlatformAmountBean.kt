package com.gb.huixiangshou.enjoy.bean

import com.google.gson.annotations.SerializedName

/**
 * One row of `Sys/PlatformAmount`: the four platform totals shown on the home page.
 */
data class PlatformAmountBean(
        @SerializedName(value = "cash1", alternate = ["Cash1"])
        var cash1: Double = 0.0,
        @SerializedName(value = "cash2", alternate = ["Cash2"])
        var cash2: Double = 0.0,
        @SerializedName(value = "cash3", alternate = ["Cash3"])
        var cash3: Double = 0.0,
        @SerializedName(value = "cash4", alternate = ["Cash4"])
        var cash4: Double = 0.0
)
