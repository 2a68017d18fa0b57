/*
 * Binds notice beans to rows that show a trimmed modification time and the Title.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.NoticeBean

class MessageCenterAdapter (layoutId: Int) :
    BaseNewAdapter<NoticeBean>(layoutId){

    override fun onBindViewHolder(holder: BaseViewHolder, data: NoticeBean) {
        with(holder){
           // Drop the fractional part of the timestamp
           val str = if(data.MODI_DATE!=""){
                // Only the first dot matters, so "ab.cd.e" becomes "ab", and a value with no dot
                // is shown whole.
                val index = data.MODI_DATE.indexOf(".")
                val str = if (index >= 0) data.MODI_DATE.substring(0, index) else data.MODI_DATE
                str
            }else{
               ""
            }
            itemView.findViewById<TextView>(R.id.tv_item_message_center_time).text=str
            itemView.findViewById<TextView>(R.id.tv_item_message_center_msg).text=data.Title
        }


    }
}
