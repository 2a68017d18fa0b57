/*
 * Binds GiftOrderBean rows in a list of gift orders, filling in the bill number, the creation time
 * and the amount. The mode code picks the label shown before the amount and the amount's color.
 * The state code picks between a claimed-count line and a panel with share and delete buttons.
 * Those buttons pass the row's bean to onShareClick and onDelClick, which the owning screen
 * replaces and which do nothing by default.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GiftOrderBean

class GiftOrderAdapter(layoutId: Int) : BaseNewAdapter<GiftOrderBean>(layoutId) {
    var onShareClick: (GiftOrderBean) -> Unit = {}
    var onDelClick: (GiftOrderBean) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: GiftOrderBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_billno).text="订单号：${data.billno}"
        // Keeps only the text before the first '.', so a value such as "10:15:00.0" is shown as
        // "10:15:00".
        holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_createdate).text=data.createdate.substring(0,data.createdate.indexOf("."))
        // Each known mode sets the label, which reads as the total money, points, candy or
        // software stock given, and the amount's color. Modes "01" and "04" both use red but have
        // different labels.
        when(data.mode){
            "01"->{
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_price).text="赠送总金额："
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_amount).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.redE5))
            }
            "02"->{
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_price).text="赠送总积分："
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_amount).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.yellowFFB55A))
            }
            "03"->{
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_price).text="赠送总糖果："
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_amount).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.green6E))
            }
            "04"->{
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_price).text="赠送总软件库存："
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_amount).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.redE5))
            }
            else->{

            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_amount).text=data.amount.toString()
        // States "Q" and "Y" look the same: the button panel is hidden and the claimed count is
        // shown over the total. For example, givesokqty 2 and givesqty 5 give "已领取：2/5".
        when(data.state){
            "Q"->{
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_gift_order_state).visibility=View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_type).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_type).text="已领取："+data.givesokqty+"/"+data.givesqty
            }
            "N"->{
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_gift_order_state).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_type).visibility=View.GONE
                // The listeners are set again on every bind, so a reused row always passes on the
                // bean it currently shows.
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_share).setOnClickListener {
                    onShareClick.invoke(data)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_del).setOnClickListener {
                    onDelClick.invoke(data)
                }
            }
            "Y"->{
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_gift_order_state).visibility=View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_type).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_gift_order_type).text="已领取："+data.givesokqty+"/"+data.givesqty
            }
        }
    }
}
