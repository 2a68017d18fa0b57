/*
 * Binds withdrawal records into rows of the layout passed to BaseNewAdapter, showing the amount
 * prefixed with ￥, the remark and the display date.
 */
package com.gb.huixiangshou.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.WithdrawalsRecordBean

/**
 * 提现记录适配器
 *
 */
class WithdrawalsRecordAdapter(layoutId : Int) : BaseNewAdapter<WithdrawalsRecordBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: WithdrawalsRecordBean) {
        // Each bind looks up the three views by id again instead of keeping them in the holder.
        holder.itemView.findViewById<TextView>(R.id.tv_item_withdrawals_record_price).text = "￥${data.withdrawcash}"
        holder.itemView.findViewById<TextView>(R.id.tv_item_withdrawals_record_st).text = data.remark
        holder.itemView.findViewById<TextView>(R.id.tv_item_withdrawals_record_time).text = data.displaydate
    }
}
