/*
 * Holds one goods category and its optional nested list of goods.
 */
package com.gb.huixiangshou.enjoy.bean

data class MallBean(
    val ClassifyName: String,
    val ClassifyNo: String,
    val ParentNo: String,
    val goodslist: List<MallGoodsBean>?,
    val pictureurl: String
)
