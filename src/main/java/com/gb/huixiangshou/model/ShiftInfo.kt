package com.gb.huixiangshou.model

/**
 * 获取匹配的交班班次
 */
data class ShiftInfo(
    val CS001: String,//班次编号
    val CS002: String,//班次名称
    val CS003: String,//开始时间
    val CS004: String,//结束时间
)
