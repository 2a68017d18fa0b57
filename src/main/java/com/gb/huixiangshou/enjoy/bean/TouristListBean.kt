package com.gb.huixiangshou.enjoy.bean

// 微导览搜索列表

// "breviary":"资源简介",
//"browseqty":0,
//"inputrq":"发布时间",
//        "sysid":1,
//        "title":"文章标题",
//        "msg":"提示消息",
//        "upqty":0,
//        "url":"url"

data class TouristListBean(
    val breviary: String,
    val browseqty: Int,
    val inputrq: String,
    val sysid: Int,
    val title: String,
    val msg: String,
    val upqty: Int,
    val url: String
)
