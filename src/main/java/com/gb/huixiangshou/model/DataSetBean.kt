/*
 * Holds a list of T that Gson reads from the key Table, INV_Product or Shop.
 */
package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

data class DataSetBean<T>(
    @SerializedName(value = "Table", alternate = ["INV_Product", "Shop"])
    var table: List<T>
)
