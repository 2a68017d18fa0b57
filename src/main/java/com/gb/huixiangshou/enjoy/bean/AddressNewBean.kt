/*
 * This is a JRSpinnerInterface item whose read-only no and name Gson maps from provCode/provName
 * or the listed alternate keys. isSelected is a separate mutable selection flag.
 */
package com.gb.huixiangshou.enjoy.bean

import com.google.gson.annotations.SerializedName

data class AddressNewBean(
        @SerializedName(alternate = ["cityCode", "boroCode", "villagecode", "citycode"],value = "provCode")
        override val no: String,
        @SerializedName(alternate = ["cityName", "boroName", "villagename", "cityname"],value = "provName")
        override val name: String,
        var isSelected: Boolean = false
) : JRSpinnerInterface
