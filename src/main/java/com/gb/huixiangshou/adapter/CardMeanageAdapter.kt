/*
 * Fills coupon rows whose look depends on the adapter-wide mode string: "03", "02", or any other
 * value, including the default "01". Each branch sets the price background, the share area and the
 * member name, and works out the end-date text. Shared code then writes the amounts, the counts,
 * the date and the delete click. The click callbacks are read only when a click happens, so a
 * caller may replace them after rows are bound.
 */
package com.gb.huixiangshou.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.CouponManageBean.Couponlist

class CardMeanageAdapter(layoutId: Int) : BaseNewAdapter<Couponlist>(layoutId) {
    /**
     * Read only during binding, so rows already on screen keep their old look until they are bound
     * again.
     */
    var mode="01"
    override fun onBindViewHolder(holder: BaseViewHolder, data: Couponlist) {
        var endDate:String
        // Mode "03" never shows the date and picks a status label instead: quantity2=3 and
        // quantity1=5 give -2, which is not zero, so the first label is used, while equal counts
        // give the second.
        if (mode=="03"){
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_card_manage_price).setBackgroundResource(R.drawable.quang2)
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_item_card_manage_shard).visibility=View.VISIBLE
            // Holders are recycled, so this removes any share click set by a "02" binding.
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_item_card_manage_shard).setOnClickListener(null)
            holder.itemView.findViewById<LinearLayout>(R.id.lin_item_card_manage_shard).visibility=View.GONE
            endDate = if (data.quantity2- data.quantity1!=0) "已结束" else "已使用"
            if (data.membername!=null){
                holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_name).text=data.membername
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_name).text=""
            }
        }else if (mode=="02"){
            // Only rows whose uDF01 is "VIP" get the share area and member name, and this branch
            // never clears the name.
            if (data.uDF01!=null && data.uDF01=="VIP"){
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_item_card_manage_shard).visibility=View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_card_manage_shard).visibility=View.VISIBLE
                if (data.membername!=null){
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_name).text=data.membername
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_name).text=""
                }
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_item_card_manage_shard).setOnClickListener { onClickListenerShaper.invoke(data) }
            }else{
                // Both share views are hidden again here because a recycled holder may have shown
                // them for a VIP row.
                holder.itemView.findViewById<RelativeLayout>(R.id.rel_item_card_manage_shard).visibility=View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.lin_item_card_manage_shard).visibility=View.GONE
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_card_manage_price).setBackgroundResource(R.drawable.cuopon_manage_quang)
            // Keeps the text up to two characters past the last "-", e.g. "ab-cd-efgh" gives 5+3=8
            // and so "ab-cd-ef", which needs at least two characters after that dash.
            val length = data.endDate.lastIndexOf("-")+3
            endDate = data.endDate.substring(0,length)
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_card_manage_price).setBackgroundResource(R.drawable.cuopon_manage_quang)
            val length = data.endDate.lastIndexOf("-")+3
            endDate = data.endDate.substring(0,length)

            // The default mode hides the share container and clears the name, but leaves
            // lin_item_card_manage_shard as it was.
            holder.itemView.findViewById<RelativeLayout>(R.id.rel_item_card_manage_shard).visibility=View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_name).text=""
        }
        // Drops everything from the first "." with no rounding, so "20.90" shows as "20".
        val min = if (data.amount2.contains(".")){
            val indexOf = data.amount2.indexOf(".")
            data.amount2.substring(0,indexOf)
        }else{
            data.amount2
        }
        holder.itemView.findViewById<TextView>(R.id.tv_card_manage_price).text="￥"+min

        val man = if (data.amount1.contains(".")){
            val indexOf = data.amount1.indexOf(".")
            data.amount1.substring(0,indexOf)
        }else{
            data.amount1
        }
        // amount1 is cut in the same way, and the line shows both whole-number amounts.
        holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_man).text="满"+man+"减少"+min+"元"
        // Shows claimed (quantity2) and used (quantity3) counts, each against the total quantity1.
        holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_count).text="已领取"+data.quantity2+"/"+data.quantity1+
        "        已使用"+data.quantity3+"/"+data.quantity1
        holder.itemView.findViewById<TextView>(R.id.tv_item_card_manage_time).text=endDate
        holder.itemView.findViewById<ImageView>(R.id.img_item_card_manage_del).setOnClickListener { onClickListenerDel.invoke(data) }
    }

    /**
     * Defaults do nothing until a caller sets them.
     */
    var onClickListenerShaper:(Couponlist)->Unit={}
    var onClickListenerDel:(Couponlist)->Unit={}
}
