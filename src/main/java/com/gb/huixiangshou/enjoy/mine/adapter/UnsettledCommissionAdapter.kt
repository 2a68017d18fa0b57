/*
 * Shows one unsettled commission record per row: sales amount and rate joined by X as plain text
 * (not multiplied), the creation time cut at its first dot, and the remark.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberNoGiveCashRecordsBean

class UnsettledCommissionAdapter(layoutId: Int) : BaseNewAdapter<MemberNoGiveCashRecordsBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberNoGiveCashRecordsBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_unsettled_commission_price).text =
            "营业额：${data.salesamount}X${data.salesrate}"
        // Throws if createdate is null, so each record must carry a creation time.
        val createdate = data.createdate!!
        // Only the first dot counts: 12:30:45.5 becomes 12:30:45, and text with no dot is kept
        // whole.
        val frist = createdate.indexOf(".")
        // Drop the fractional-seconds part when present
        val resultData = if (frist >= 0) createdate.substring(0, frist) else createdate
        holder.itemView.findViewById<TextView>(R.id.tv_item_unsettled_commission_time).text = resultData
        holder.itemView.findViewById<TextView>(R.id.tv_item_unsettled_commission_msg).text = data.remark
    }
}
