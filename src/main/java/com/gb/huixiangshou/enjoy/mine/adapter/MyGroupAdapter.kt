/*
 * Binds one MyGroupBean member to a row: the logo image from logourl, the member name, and either
 * the phone number or a fixed placeholder text.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MyGroupBean
import com.gb.huixiangshou.util.ui.loadUrl

class MyGroupAdapter(layoutId:Int):BaseNewAdapter<MyGroupBean.Memberlist>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: MyGroupBean.Memberlist) {
        // logourl is passed to loadUrl with no null or empty check.
        holder.itemView.findViewById<ImageView>(R.id.img_item_my_group_logo).loadUrl(
            data.logourl
        )
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_group_name).text=data.membername
        // Only an exact empty string selects the placeholder. Any other value, including null, is
        // assigned directly.
        if(data.mobile!="") {
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_group_phone).text = data.mobile
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_group_phone).text = "暂未绑定"
        }
    }
}
