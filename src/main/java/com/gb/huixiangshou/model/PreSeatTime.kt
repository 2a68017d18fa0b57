/*
 * Immutable data holder for seat booking times, a success flag and a message.
 */
package com.gb.huixiangshou.model

data class PreSeatTime (
        val t1 :String, // 预约开始时间
        val t2 :String,
        val pretime :String, // 最大预约时间
        val preok :Boolean, // 预约是否成功
        val msg : String  //提示信息
                        )
