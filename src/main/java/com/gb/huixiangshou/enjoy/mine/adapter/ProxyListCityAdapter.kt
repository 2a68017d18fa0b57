/*
 * Binds a city entry into a list row by showing its displaytxt. It uses the same item view id as
 * the province and area adapters, so one row layout serves all three.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.annotation.LayoutRes
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberAgentInfoBean

class ProxyListCityAdapter(@LayoutRes layoutId: Int) : BaseNewAdapter<MemberAgentInfoBean.City>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberAgentInfoBean.City) {
        holder.itemView.run {
            // The text is replaced on every bind, so a recycled row always shows the current city.
            findViewById<TextView>(R.id.tv_item_proxy_list_name).text = data.displaytxt
        }
    }
}
