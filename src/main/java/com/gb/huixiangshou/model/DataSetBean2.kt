/*
 * Holds a list of T that Gson reads only from the key INV_Product.
 */
package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

data class DataSetBean2<T>(
    @SerializedName(value = "INV_Product")
    var table: List<T>

)
