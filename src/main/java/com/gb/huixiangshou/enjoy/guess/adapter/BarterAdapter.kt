/*
 * Binds ExChangeGoodsDataBean items to rows that show an image, product name, trading party and
 * price. The row layout depends on whether data.memberno equals MS001. A matching row shows the
 * obtained control and, when exchangeqty is above zero, the message views. Any other row shows
 * only the exchange button. Clicks are forwarded to three replaceable lambda properties. Because
 * rows are recycled, each branch sets every toggled view's visibility itself.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ExChangeGoodsDataBean
import com.gb.huixiangshou.util.ui.loadUrl

import kotlinx.android.synthetic.main.item_barter.view.*

class BarterAdapter(layoutId : Int): BaseNewAdapter<ExChangeGoodsDataBean>(layoutId) {

    // Compared with each item's memberno; while it stays "", any item whose memberno is also ""
    // takes the owner branch.
    var MS001:String=""
    // Defaults do nothing, so a click before these are assigned has no effect.
    var onExchangeClick:(ExChangeGoodsDataBean)->Unit = {}
    var onMessageClick:(ExChangeGoodsDataBean)->Unit = {}
    var onObtainedClick:(ExChangeGoodsDataBean)->Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: ExChangeGoodsDataBean) {
        // An empty URL shows default_img, which also replaces any image left from a recycled row.
        if (data.productimg != ""){
            holder.itemView.img_item_barter_productimg.loadUrl(data.productimg)
        }else{
            holder.itemView.img_item_barter_productimg.setImageResource(R.drawable.default_img)
        }
        holder.itemView.tv_item_barter_productname.text = data.productname
        holder.itemView.tv_item_barter_membername.text = "交易方："+data.membername
        holder.itemView.tv_item_barter_price.text = "￥"+data.goodsprice
        // Owner rows hide the exchange button and offer the obtained action instead.
        if (data.memberno == MS001){
            holder.itemView.tv_item_barter_Obtained.visibility = View.VISIBLE
            holder.itemView.btn_item_barter_exchange.visibility = View.GONE
            holder.itemView.tv_item_barter_Obtained.setOnClickListener{
                onObtainedClick.invoke(data)
            }
            // With exchangeqty 3 the count reads "3"; with 0 or less both message views are
            // hidden.
            if (data.exchangeqty > 0){
                holder.itemView.tv_item_barter_message.visibility = View.VISIBLE
                holder.itemView.tv_item_barter_messageCount.visibility = View.VISIBLE
                holder.itemView.tv_item_barter_messageCount.text = data.exchangeqty.toString()
                holder.itemView.tv_item_barter_message.setOnClickListener {
                    onMessageClick.invoke(data)
                }
            }else{
                holder.itemView.tv_item_barter_message.visibility = View.GONE
                holder.itemView.tv_item_barter_messageCount.visibility = View.GONE
            }
        }else{
            // All owner-only views are hidden, so a recycled owner row cannot keep them visible.
            holder.itemView.tv_item_barter_message.visibility = View.GONE
            holder.itemView.tv_item_barter_messageCount.visibility = View.GONE
            holder.itemView.tv_item_barter_Obtained.visibility = View.GONE
            holder.itemView.btn_item_barter_exchange.visibility = View.VISIBLE
            holder.itemView.btn_item_barter_exchange.setOnClickListener {
                onExchangeClick.invoke(data)
            }
        }



    }
}
