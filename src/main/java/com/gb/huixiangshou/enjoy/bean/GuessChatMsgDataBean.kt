/*
 * Holds one chat message record as an immutable value; all twenty fields are non-null, and its
 * dates stay as plain strings.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * billno, objmode and status are typed Any, so callers must cast them before using them as a
 * specific type.
 */
data class GuessChatMsgDataBean(
    val MS002: String,
    val UDF06: String,
    val activesysid: Int,
    val billno: Any,
    val cloudyno: Int,
    val createdate: String,
    val memberno: String,
    val msg: String,
    val msgtype: Int,
    val objmode: Any,
    val passivesysid: Int,
    val processdatetime: String,
    val productno: String,
    val redmoneyamount: Int,
    val redorderid: Int,
    val rowid: Int,
    val senddatetime: String,
    val shopid: String,
    val status: Any,
    val sysid: Int
)
