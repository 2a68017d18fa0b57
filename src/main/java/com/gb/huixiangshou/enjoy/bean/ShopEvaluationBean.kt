/*
 * Holds one shop review as an immutable value type, where only PO, ReplyMsg, goodsname and upsysid
 * may be null and any attached pictures arrive as a nested list.
 */
package com.gb.huixiangshou.enjoy.bean

data class ShopEvaluationBean(
    val ID: String,
    val MS001: String,
    val MS002: String,
    val Msg: String,
    val MsgLabel: String,
    val PO: String?,
    val ReplyDate: String,
    val ReplyMsg: String?,
    val Star: Int,
    val commentnum: Int,
    val displaydate: String,
    val goodsname: String?,
    val headimg: String,
    val listPhoto: List<PhotoBean>,
    val rowid: Int,
    val upnum: Int,
    val upstate: Int,
    val upsysid: Int?
){
    /**
     * Each attached picture holds three non-null strings and is compared by value over all of
     * them.
     */
    data class PhotoBean(
        val id: String,
        val imgphoto: String,
        val shopid: String
    )
}
