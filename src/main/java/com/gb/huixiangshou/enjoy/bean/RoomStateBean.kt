/*
 * Room state values; only bill info, detail info and room name are nullable.
 */
package com.gb.huixiangshou.enjoy.bean

data class RoomStateBean(
    val billinfo: String?,
    val detailinfo: String?,
    val isconfirmif: Boolean,
    val remark: String,
    val runmodel: String,
    val roomname: String?,
    val state: String,
    val totalqty: Int
)
