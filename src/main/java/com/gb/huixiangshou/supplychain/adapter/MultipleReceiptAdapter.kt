/*
 * Binds shopping-cart beans into receipt rows: cjc, a shortened rq, prodname and dj as text, and a
 * checkbox that reflects isSelected with no listener of its own.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShoppingCartBean

class MultipleReceiptAdapter(layoutId: Int) : BaseNewAdapter<ShoppingCartBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartBean) {
        // The end index is lastIndexOf("-") + 3; with no hyphen it becomes 2, so only the first
        // two characters are kept.
        val str = data.rq!!.substring(0, data.rq!!.lastIndexOf("-") + 3)
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_receipt_syname).text = data.cjc
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_receipt_rq).text = str
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_receipt_name).text = data.prodname
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_receipt_price).text = data.dj.toString()
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_multiple_receipt).isChecked = data.isSelected
    }
}
