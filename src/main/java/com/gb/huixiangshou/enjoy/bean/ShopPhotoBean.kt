/*
 * Pairs three integer counters with a list whose entries hold three non-null strings each.
 */
package com.gb.huixiangshou.enjoy.bean

data class ShopPhotoBean(
    val num1: Int,
    val num2: Int,
    val num3: Int,
    val photolist: List<Photolist>
){
    data class Photolist(
        val displayname: String,
        val id: String,
        val photourl: String
    )
}
