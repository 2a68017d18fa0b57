/*
 * Binds each ShoppingCartBean to a row showing its product name and quantity, and passes that
 * row's bean to onEditClick or onDelClick when the row's edit or delete area is tapped.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShoppingCartBean

class ShoppingCartAdapter(layoutId: Int) : BaseNewAdapter<ShoppingCartBean>(layoutId) {

    /**
     * Defaults to a no-op until the owner assigns a handler.
     */
    var onEditClick: (ShoppingCartBean) -> Unit = {

    }

    var onDelClick: (ShoppingCartBean) -> Unit = {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_shoppingcart_name).text = data.prodname
        holder.itemView.findViewById<TextView>(R.id.tv_item_shoppingcart_sl).text = "${data.sl}件"
        // Each bind replaces the listener, so a recycled view reports the bean it currently shows.
        holder.itemView.findViewById<LinearLayout>(R.id.lin_item_shoppingcart_edit).setOnClickListener {
            onEditClick(data)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.lin_item_shoppingcart_del).setOnClickListener {
            onDelClick(data)
        }
    }

}
