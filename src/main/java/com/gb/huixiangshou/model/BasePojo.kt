package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

/**
 * 服务器返回数据的一般格式
 *{
 * "status": 1,
 * "message": "...",
 * "DataSet": {...}
 *}
 */

data class BasePojo<T>(
    var status: Int,
    var message: String,
    @SerializedName("DataSet")
    var dataSet: DataSetBean<T>
)
