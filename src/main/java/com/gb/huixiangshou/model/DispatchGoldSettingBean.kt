/*
 * Read-only record of a bonus dispatch setting: the bonus pool total, the sharing rate, the
 * requested amount, a status, and the partner members taking part.
 */
package com.gb.huixiangshou.model

data class DispatchGoldSettingBean(
    val basequantity: Int,  // 審核基礎
    val permoney: Int,      // 基礎金
    val totalamount: Double, // 獎金池
    val joinquantity: Int,  // 參與名單
    val rate: Double,     // 分攤比率
    val amount: Double,     // 申請獎金 $
    val status: String,
    val partnerlist: List<Partnerlist>
) {
    /**
     * One participating member; the charge date and charge amount are kept as strings, not
     * numbers.
     */
    data class Partnerlist(
        val memberno: String,
        val membername: String,
        val chargedate: String, // 儲值日期
        val chargeamount: String, // 儲值金額
        val sendmonth: Int,     // 派發月份
        val pieamount: Double,  // 個人比例
        val piecopies: Int      // 個人評核項目
    )
}
