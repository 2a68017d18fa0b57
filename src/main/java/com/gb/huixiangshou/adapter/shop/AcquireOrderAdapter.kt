/*
 * Binds one shop bill record to a row of the shared base adapter. The row shows the payment mode
 * with a collection suffix, the amount after a yuan sign, a trimmed sb015 text, the po value after
 * its label, and the bill source.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShopBillListBean

class AcquireOrderAdapter(layoutId: Int) : BaseNewAdapter<ShopBillListBean>(layoutId) {


    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopBillListBean) {
        // Keeps the two characters after the last colon, so "ab:cd:efgh" becomes "ab:cd:ef". If
        // fewer than two characters follow that colon, such as in "ab:cd:e", the substring call
        // throws.
        val sb015 = data.sb015

        //使用最后一次出现":"的位置来截取字符串
        val cutLocation = sb015.substring(0, sb015.lastIndexOf(":") + 3)



        holder.itemView.findViewById<TextView>(R.id.item_pay_mode).text = data.Payment + "收款"
        holder.itemView.findViewById<TextView>(R.id.item_pay_money).text = "￥" + data.SB023.toString()
        holder.itemView.findViewById<TextView>(R.id.item_pay_data).text = cutLocation
        holder.itemView.findViewById<TextView>(R.id.item_pay_order).text = "订单号后五位:" + data.po
        holder.itemView.findViewById<TextView>(R.id.item_pay_yes_no).text = data.billsource.toString()

    }
}
