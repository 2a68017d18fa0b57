/*
 * Binds shopping-cart beans into purchase-order rows: cjc, a shortened rq, prodname and dj as
 * text, with the checkbox set from isSelected. No quantity is shown, and no listener is attached,
 * so the check state follows the bean only on rebinding.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShoppingCartBean

class MultiplePurchaseOrderAdapter(layoutId: Int) : BaseNewAdapter<ShoppingCartBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartBean) {
        // Everything up to two characters after the last hyphen is kept, which drops the time part
        // of a yyyy-MM-dd HH:mm:ss value.
        val str = data.rq!!.substring(0, data.rq!!.lastIndexOf("-") + 3)
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_purchase_order_syname).text = data.cjc
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_purchase_order_rq).text = str
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_purchase_order_name).text = data.prodname
        holder.itemView.findViewById<TextView>(R.id.tv_item_multiple_purchase_order_price).text = data.dj.toString()
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_multiple_purchase_order).isChecked = data.isSelected
    }
}
