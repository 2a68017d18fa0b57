/*
 * Binds one MyAgentBean to a list row by copying its date, type, content and rate strings into
 * four TextViews of the item layout given as layoutId.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MyAgentBean

class MyAgentAdapter(layoutId:Int):BaseNewAdapter<MyAgentBean>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: MyAgentBean) {
            // Date and rate are written only when non-null. Otherwise that TextView is left
            // untouched, so a reused row keeps whatever text it had before.
            if(data.agentdate!=null) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_agent_agentdate).text = data.agentdate
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_agent_agenttype).text = data.agenttype
            holder.itemView.findViewById<TextView>(R.id.tv_item_my_agent_agentcontent).text = data.agentcontent
            if(data.agentrate!=null) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_my_agent_agentrate).text = data.agentrate
            }
    }
}
