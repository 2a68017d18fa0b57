/*
 * Holds one product record as an immutable data class; every field is non-null, and cloudyno and
 * both quantity counts are whole numbers.
 */
package com.gb.huixiangshou.enjoy.bean

data class GuessingGoodsBean(
    val ManyBuy: Int,
    //商品图片，1张
    val PicAddress1: String,
    //商品名称
    val ProductName: String,
    //货号
    val ProductNo: String,
    //商品规格
    val ProductSpec: String,
    //单位
    val Unit: String,
    //云产币
    val cloudyno: Int,
    //已拼数量
    val guessqty: Int,
    val leftguessqty: Int,
    val rowid: Int,
    val shopid: String
)
