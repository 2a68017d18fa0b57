/*
 * Fills each withdrawal record row with three text fields taken from WithdrawalsRecordBean without
 * formatting: the cash amount after a "金额：" (amount) prefix, the remark and the display date. The
 * rows have no click handling.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.WithdrawalsRecordBean

class MemberWithdrawalRecordAdapter(layoutId: Int) : BaseNewAdapter<WithdrawalsRecordBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: WithdrawalsRecordBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_member_withdrawal_record_price).text="金额："+data.withdrawcash
        holder.itemView.findViewById<TextView>(R.id.tv_item_member_withdrawal_record_remark).text=data.remark
        holder.itemView.findViewById<TextView>(R.id.tv_item_member_withdrawal_record_time).text=data.displaydate

    }
}
