/*
 * Holds one card record as an immutable data class, with a nested browselist of entries next to
 * integer counts; equals, hashCode and copy are generated.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * 类描述：名片
 */
data class MyCardBean(
    val MS001: String,
    val MS002: String,
    val MS008: String?,
    val MS012: String?,
    val MS018: String?,
    val MS020: String?,
    val MS022: String?,
    val MS031: String?,
    val browselist: List<Browselist>,
    val browseqty: Int,
    val cardmodel: String,
    val headimg: String?,
    val openid: String?,
    val upqty: Int
) {
    /**
     * One browselist entry, where headimg may be null and maxdate and memberno are non-null
     * strings kept as given.
     */
    data class Browselist(
        val headimg: String?,
        val maxdate: String,
        val memberno: String
    )
}
