package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

/**
 * 服务器返回数据的一般格式, with the list under DataSet.POSSTT
 */
data class BasePojo3<T>(
    var status: Int,
    var message: String,
    @SerializedName("DataSet")
    var dataSet: DataSetBean3<T>
)
