package com.gb.huixiangshou.enjoy.bean

/**
 * 赠送单
 * @property amount Double
 * @property billno String
 * @property createdate String
 * @property givesokqty String
 * @property givesqty String
 * @property mode String
 * @property returnamount String
 * @property state String
 */
data class GiftOrderBean(
    val amount: Double,
    val billno: String,
    val createdate: String,
    val givesokqty: String,
    val givesqty: String,
    val mode: String,
    val returnamount: String,
    val state: String
)
