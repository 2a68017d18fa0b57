/*
 * Renders one group per shop: binding a ShoppingCartNewBean sets the shop name and fills a nested
 * vertical list with that shop's lstProduct through a new OrderSubmissionAdapter. The nested
 * adapter's minus and plus callbacks are rewired to the outer onJianClick and onJiaClick on every
 * bind, so a host sets those two properties once and gets product clicks from every shop.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean

class OrderSubmissionNewAdapter(layoutId: Int) : BaseNewAdapter<ShoppingCartNewBean>(layoutId) {

    /**
     * Both callbacks are no-ops by default, so clicks do nothing until a host assigns a handler.
     */
    var onJianClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}
    var onJiaClick: (ShoppingCartNewBean.LstProduct) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShoppingCartNewBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_submission_new_shopname).text = data.shopname
        val orderSubmissionAdapter = OrderSubmissionAdapter(R.layout.item_order_submission)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_order_submission_new).layoutManager = LinearLayoutManager(holder.convertView.context)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_order_submission_new).adapter = orderSubmissionAdapter
        orderSubmissionAdapter.setDatas(data.lstProduct)
        // 子列表的加减点击转发给外层
        orderSubmissionAdapter.onJianClick = { onJianClick(it) }
        orderSubmissionAdapter.onJiaClick = { onJiaClick(it) }

    }
}
