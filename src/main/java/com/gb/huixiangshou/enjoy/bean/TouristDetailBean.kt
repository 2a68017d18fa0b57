package com.gb.huixiangshou.enjoy.bean

// 微导览搜索详情
data class TouristDetailBean(
    val headurl: String,
    val inputrq: String,
    val roleid: String,
    val rolename: String,
    val msg: String,
    val sysid: String,
    val title: String

)
