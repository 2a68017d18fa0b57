/*
 * Binds one commission account entry to a list row, showing the date part of createdate, the
 * amount and the remark.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.CommissionAccountBean

class CommissionAccountAdapter(layoutId: Int) : BaseNewAdapter<CommissionAccountBean>(layoutId) {


    override fun onBindViewHolder(holder: BaseViewHolder, info: CommissionAccountBean) {
        // Keeps the text before the first space, so "abc def" shows "abc". A createdate with no
        // space throws.
        val substring = info.createdate.substring(0, info.createdate.indexOf(" ", 0))
        holder.itemView.findViewById<TextView>(R.id.tv_item_commission_account_time).text = substring
        holder.itemView.findViewById<TextView>(R.id.tv_item_commission_account_price).text = info.amount
        holder.itemView.findViewById<TextView>(R.id.tv_item_commission_account_remark).text = info.remark
    }
}
