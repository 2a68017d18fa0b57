package com.gb.huixiangshou.model

//"SI015":true 表示已有预约；false表示没有预约可以正常预约

//"SI018":true 是打开的 false表示关闭的，不接受座位预约

data class PosSeatInfo (val SI001:String, // 座位号
                        val SI002:String, // 前台显示用名称
                        val SI003:String,
                        val SI004:String, // "两人位" 名称 类型
                        val SI005:Int, // 占位状态
                        val SI007:Int, // 座位状态
                        val UDF07:String, // 位置ID
                        val SI015:Boolean,// 在线预约
                        val SI018:Boolean  // 是否开放预约
)
