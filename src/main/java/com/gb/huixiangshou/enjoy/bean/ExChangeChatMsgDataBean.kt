/*
 * Bundles a list of chat messages with two product records that share one shape, all immutable
 * values compared by content.
 */
package com.gb.huixiangshou.enjoy.bean

data class ExChangeChatMsgDataBean(
    val activeinfo: Activeinfo,
    val lstMsg: List<LstMsgBean>,
    val passiveinfo: Passiveinfo
) {
    data class Activeinfo(
        val goodsprice: Double,
        val memberno: String,
        val productimg: String,
        val productname: String,
        val productno: String,
        val sysid: Int
    )

    /**
     * Has the same fields as Activeinfo but is a separate type, so an instance never equals an
     * Activeinfo and cannot be used in its place.
     */
    data class Passiveinfo(
        val goodsprice: Double,
        val memberno: String,
        val productimg: String,
        val productname: String,
        val productno: String,
        val sysid: Int
    )
}
