/*
 * Binds cart rows that show name, price after a ￥ sign, two bonus labels and quantity. The minus
 * and plus buttons pass the row's ProductBean to onJianClick and onJiaClick, so the owner of the
 * adapter handles quantity changes.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean
import kotlinx.android.synthetic.main.item_cart_list.view.*

class CartListAdapter(layoutId: Int) : BaseNewAdapter<ProductBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {
        holder.itemView.tv_item_cart_list_name.text = data.productName
        holder.itemView.tv_item_cart_list_price.text = "￥" + data.retailPrice
        holder.itemView.tv_item_cart_list_Bonus.text = "${data.bonus}积分"
        holder.itemView.tv_item_cart_list_VBonus.text = "${data.bonus}糖果"
        holder.itemView.tv_item_cart_list_number.text = "${data.number}"
        holder.itemView.tv_item_cart_list_jian.setOnClickListener {
            onJianClick.invoke(data)
        }
        holder.itemView.tv_item_cart_list_jia.setOnClickListener {
            onJiaClick.invoke(data)
        }
    }

    // Defaults to a no-op, so minus taps do nothing until a handler is assigned.
    var onJianClick: (ProductBean) -> Unit = {}

    // Also a no-op by default, like onJianClick.
    var onJiaClick: (ProductBean) -> Unit = {}
}
