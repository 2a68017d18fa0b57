/*
 * Fills one message row from a ChooseExChangerBean: the product image or a default, the product
 * name, the display date as given, the price with a currency sign and the applicant's member name.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ChooseExChangerBean
import com.gb.huixiangshou.util.ui.loadUrl

class MessageListAdapter(layoutId: Int) : BaseNewAdapter<ChooseExChangerBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ChooseExChangerBean) {
        // Only a non-empty productimg is loaded; an empty one falls back to default_img, the same
        // fallback used for lottery rows.
        if ("" != data.productimg){
            holder.itemView.findViewById<ImageView>(R.id.img_item_message_list_productimg).loadUrl(data.productimg)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_message_list_productimg).setImageResource(R.drawable.default_img)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_message_list_productname).text = data.productname
        holder.itemView.findViewById<TextView>(R.id.tv_item_message_list_time).text = data.displaydate
        // goodsprice is turned into text as is, so no rounding or fixed decimal places are applied
        // here.
        holder.itemView.findViewById<TextView>(R.id.tv_item_message_list_goodsprice).text = "￥"+data.goodsprice.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_message_list_membername).text = "申请兑换："+data.membername

    }

}
