/*
 * Holds a list of T that Gson reads only from the key POSSTT.
 */
package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

data class DataSetBean3<T>(
    @SerializedName(value = "POSSTT")
    var table: List<T>

)
