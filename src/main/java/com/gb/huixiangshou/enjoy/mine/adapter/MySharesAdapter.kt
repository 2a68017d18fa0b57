/*
 * Binds one MySharesBean to a row: the head image, the shop name with fallbacks, a shortened
 * effective string, and the ratio shown as a percentage.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MySharesBean
import com.gb.huixiangshou.util.ui.loadUrl

class MySharesAdapter(layoutId:Int):BaseNewAdapter<MySharesBean>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: MySharesBean) {
        // A null or empty logourl falls back to a default drawable, and a null or empty shopname
        // falls back to fixed text.
        if(data.logourl!=null&&data.logourl!="") {
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_shares_head).loadUrl(
                data.logourl
            )
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_shares_head).setImageResource(R.drawable.default_img)
        }
        if(data.shopname!=null&&data.shopname!="") {
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_shares_name).text = data.shopname
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_shares_name).text = "无名称"
        }
        val effective=data.effective
        // Keeps everything up to one character past the last hyphen. For "ab-cd-ef" the last
        // hyphen is at index 5, so substring(0, 7) gives "ab-cd-e". With no hyphen only the first
        // character remains, and an empty string throws.
        val effective1=effective.substring(0,effective.lastIndexOf("-")+2)
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_shares_time).text=effective1
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_shares_shares).text=data.ratio.toString()+"%"
    }
}
