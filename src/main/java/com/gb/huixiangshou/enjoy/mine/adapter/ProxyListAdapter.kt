/*
 * Binds a province entry into a list row by showing its displaytxt. It shares its item view id
 * with the city and area adapters, so all three can use the same row layout.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.annotation.LayoutRes
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAgentInfoBean

class ProxyListAdapter(@LayoutRes layoutId: Int) : BaseNewAdapter<MemberAgentInfoBean.Provice>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAgentInfoBean.Provice) {
        holder.itemView.run {
            // Only the name is set; nothing else in the row changes on bind.
            findViewById<TextView>(R.id.tv_item_proxy_list_name).text = data.displaytxt
        }
    }
}
