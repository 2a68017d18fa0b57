/*
 * Binds product beans into list rows: the product name fills two text views and the retail price a
 * third.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ProductListBean

class ProductListAdapter(layoutId: Int) : BaseNewAdapter<ProductListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductListBean) {
        // Both the class and the name views are filled from ProductName.
        holder.itemView.findViewById<TextView>(R.id.tv_item_product_list_class).text = data.ProductName
        holder.itemView.findViewById<TextView>(R.id.tv_item_product_list_name).text = data.ProductName
        // The price is shown with its default toString form, with no currency or fixed number of
        // decimals.
        holder.itemView.findViewById<TextView>(R.id.tv_item_product_list_price).text = data.RetailPrice.toString()
    }
}
