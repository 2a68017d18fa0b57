/*
 * Binds a town entry into a list row by showing its displaytxt. It uses the same item view id as
 * the province and city adapters, so one row layout serves all three.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.annotation.LayoutRes
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAgentInfoBean

class ProxyListAreaAdapter(@LayoutRes layoutId: Int) : BaseNewAdapter<MemberAgentInfoBean.Town>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAgentInfoBean.Town) {
        holder.itemView.run {
            // The text is replaced on every bind, so a recycled row always shows the current town.
            findViewById<TextView>(R.id.tv_item_proxy_list_name).text = data.displaytxt
        }
    }
}
