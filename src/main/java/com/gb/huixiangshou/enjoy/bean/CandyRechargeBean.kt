/*
 * A selectable recharge option holding a price string and SelectModel's selection flag.
 */
package com.gb.huixiangshou.enjoy.bean

import com.gb.huixiangshou.common.SelectModel

data class CandyRechargeBean(
        var price: String,
        override var isSelected: Boolean = false
) : SelectModel
