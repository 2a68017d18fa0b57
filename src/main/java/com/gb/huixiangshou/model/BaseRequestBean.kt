package com.gb.huixiangshou.model

import com.gb.huixiangshou.util.api.Constant

/**
 * @Desc 请求参数示例
 */
data class BaseRequestBean<T>(
        var appid: String = Constant.appid,
        var dataList: Any? = null,
        var timestamp: String = "",
        var sign: String = "",//校验签名
        var basedata: BaseData? = null //分页和静态参数
)
