/*
 * Binds shopping-cart beans into inquiry rows: cjc, a shortened rq, prodname, and dj and sl as
 * text. The checkbox only mirrors isSelected, since no listener is set here, so it changes only
 * when the flag changes and the row is bound again.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShoppingCartBean

class MultipleInquiryAdapter(layoutId: Int) : BaseNewAdapter<ShoppingCartBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartBean) {
        // Keeps rq up to two characters past its last hyphen, so a yyyy-MM-dd HH:mm:ss value
        // becomes yyyy-MM-dd; a null rq throws at the !! check.
        val str = data.rq!!.substring(0, data.rq!!.lastIndexOf("-") + 3)
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_inquiry_syname).text = data.cjc
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_inquiry_rq).text = str
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_inquiry_name).text = data.prodname
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_inquiry_price).text = data.dj.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_inquiry_cunt).text = data.sl.toString()
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_multiple_inquiry).isChecked = data.isSelected
    }
}
