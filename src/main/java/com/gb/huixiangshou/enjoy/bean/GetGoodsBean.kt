/*
 * Holds one goods record that a list can mark as selected through SelectModel's mutable
 * isSelected, which defaults to false. Because isSelected is a constructor property of a data
 * class, toggling it changes equals and hashCode.
 */
package com.gb.huixiangshou.enjoy.bean

import com.gb.huixiangshou.common.SelectModel

data class GetGoodsBean(
        val billno: String,
        val cloudyno: Int,
        val createdate: String,
        val givesprice: Double,
        val goodsprice: Double,
        val isprofitif: String?,
        val memberno: String,
        val orderid: String?,
        val productimg: String,
        val productname: String,
        val productno: String,
        val rowid: Int,
        val shopid: String,
        val state: String,
        val sysid: Int,
        override var isSelected: Boolean = false
) : SelectModel
