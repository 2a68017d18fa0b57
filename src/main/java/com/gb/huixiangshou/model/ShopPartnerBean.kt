/*
 * Partner record; MS002 and MemberName may be null, and isSelected is a mutable SelectModel flag.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

data class ShopPartnerBean(
    val MemberID: String,
    val MS002: String?,
    val MemberName: String?,
    override var isSelected: Boolean
):SelectModel
