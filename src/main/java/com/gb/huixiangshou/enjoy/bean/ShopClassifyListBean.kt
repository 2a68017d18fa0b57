/*
 * Describes one classification entry whose selection flag, required by SelectModel, starts false
 * and can change.
 */
package com.gb.huixiangshou.enjoy.bean

import com.gb.huixiangshou.common.SelectModel

data class ShopClassifyListBean(
        val ClassifyName: String,
        val ClassifyNo: String,
        val ParentNo: String,
        val pictureurl: String,
        override var isSelected: Boolean = false
) : SelectModel
