/*
 * Binds each MemberAgentInfoBean.Service item to a list row by showing its displaytxt in the name
 * TextView, with the row layout id handed to BaseNewAdapter through the constructor.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAgentInfoBean

class ProxyListOperationAdapter(layoutId: Int) :
    BaseNewAdapter<MemberAgentInfoBean.Service>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAgentInfoBean.Service) {

        holder.itemView.findViewById<TextView>(R.id.tv_item_proxy_list_name).text =
            data.displaytxt

    }


}
