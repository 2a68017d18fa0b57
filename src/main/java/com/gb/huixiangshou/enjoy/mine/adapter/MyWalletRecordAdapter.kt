/*
 * Fills one wallet record row with a shortened timestamp, the remark, and a signed value. The
 * value comes from a field chosen by the adapter-wide type, and its color comes from the record's
 * operationtype sign. Because type is shared by every row, one adapter instance shows one kind of
 * balance.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberRecordsBean

class MyWalletRecordAdapter(@LayoutRes layoutId: Int) : BaseNewAdapter<MemberRecordsBean>(layoutId) {
    /**
     * Read on every bind: "01" shows amount, "02" shows whitescores and "03" shows totalscores;
     * any other value sets no value text.
     */
    var type = "01"

    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberRecordsBean) {
        // Everything from the first dot on is cut, so "12:30:45.0" becomes "12:30:45"; text
        // without a dot is kept as is.
        var dataTime = data.createdate
        // Drop the fractional seconds part of the timestamp
        if (dataTime.contains(".")) dataTime = dataTime.substring(0, dataTime.indexOf("."))
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_item_my_wallet_record_time).text = dataTime
            findViewById<TextView>(R.id.tv_item_my_wallet_record_remark).text = data.remark
            when (type) {
                "01" -> {
                    findViewById<TextView>(R.id.tv_item_my_wallet_record).text = data.operationtype + data.amount
                }
                "02" -> {
                    findViewById<TextView>(R.id.tv_item_my_wallet_record).text = data.operationtype + data.whitescores
                }
                "03" -> {
                    findViewById<TextView>(R.id.tv_item_my_wallet_record).text = data.operationtype + data.totalscores
                }
            }
            // The color is set on every branch, so a recycled row never keeps the last row's
            // color: "+" is red, "-" is green, and anything else is black.
            when (data.operationtype) {
                "+" -> {
                    findViewById<TextView>(R.id.tv_item_my_wallet_record).setTextColor(ContextCompat.getColor(context, R.color.redE5))
                }
                "-" -> {
                    findViewById<TextView>(R.id.tv_item_my_wallet_record).setTextColor(ContextCompat.getColor(context, R.color.green6E))
                }
                else -> {
                    findViewById<TextView>(R.id.tv_item_my_wallet_record).setTextColor(ContextCompat.getColor(context, R.color.black))
                }
            }

        }
    }
}
