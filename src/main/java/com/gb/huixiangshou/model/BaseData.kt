package com.gb.huixiangshou.model

/**
 * @Desc 封装请求的静态参数(pageindex、pagesize、para1-para9)
 */
data class BaseData(
        var pageindex: Int? = null,
        var pagesize: Int? = null,
        var para1: String? = null,
        var para2: String? = null,
        var para3: String? = null,
        var para4: String? = null,
        var para5: String? = null,
        var para6: String? = null,
        var para7: String? = null,
        var para8: String? = null,
        var para9: String? = null
)
