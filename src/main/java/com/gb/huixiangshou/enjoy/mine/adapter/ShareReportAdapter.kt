/*
 * Fills a payment-summary row from a ShopBusinessDataBean.PaydetailBean, writing the payment name,
 * the amount after a fixed label and the transaction count with a unit suffix into three TextViews
 * of the layout passed in.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopBusinessDataBean

class ShareReportAdapter(layoutId: Int) :
    BaseNewAdapter<ShopBusinessDataBean.PaydetailBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopBusinessDataBean.PaydetailBean) {
        // A missing payname shows the literal text null, so the row never keeps text from its
        // previous item.
        if (data.payname != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_financial_payMode).text = data.payname
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_financial_payMode).text = "null"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_financial_price).text = "金额" + data.payamount
        holder.itemView.findViewById<TextView>(R.id.tv_item_financial_transaction).text = "${data.paycount}笔"
    }
}
