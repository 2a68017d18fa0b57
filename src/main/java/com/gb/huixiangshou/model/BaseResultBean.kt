package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

/**
 * @Desc 接口返回结果类型
 * @Desc 常规的返回类型包含  错误码   错误信息 数据
 */
data class BaseResultBean<T>(
        var code: Int,
        var message: String,
        @SerializedName("data")
        var data: T
)
