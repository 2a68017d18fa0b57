package com.gb.huixiangshou.enjoy.bean

/**
 * 银钥匙商品详情
 * @param productname 商品名称
 * @param productimg 图片地址
 * @param silverqty 银钥匙兑换数量
 * @param givesprice 市场价值(给力价）
 * @param createdate 创建时间
 */


data class SilverKeyBean(
    val billno: String,
    val cloudyno: Int,
    val createdate: String,
    val givesprice: Double,
    val isguessif: Boolean,
    val membername: String,
    val memberno: String,
    val productimg: String,
    val productname: String,
    val productno: String,
    val rowid: Int,
    val silverqty: Double
)
