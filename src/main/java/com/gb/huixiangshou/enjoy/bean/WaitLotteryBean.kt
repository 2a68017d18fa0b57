package com.gb.huixiangshou.enjoy.bean

// 待开奖
data class WaitLotteryBean(
    val amount: Double,
    val createdate: String,
    val displaycontent: String,
    val rowid: Int,
    val status: String,
    val sysid: Int
)
