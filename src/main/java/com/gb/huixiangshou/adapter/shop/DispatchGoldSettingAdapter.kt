/*
 * Binds one partner entry of the dispatch gold settings to a list row. It shows the leading part
 * of chargedate, the member name, chargeamount, piecopies with a 份 suffix, and pieamount,
 * converting the numbers to text.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.DispatchGoldSettingBean

class DispatchGoldSettingAdapter(layoutId: Int) : BaseNewAdapter<DispatchGoldSettingBean.Partnerlist>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: DispatchGoldSettingBean.Partnerlist) {
        // Cuts chargedate at its first space and keeps the leading part, so "abc def" gives "abc".
        // A value with no space makes the substring call throw.
        val substring = data.chargedate.substring(0, data.chargedate.indexOf(" ", 0))
        holder.itemView.findViewById<TextView>(R.id.tv_item_dispatch_gold_setting_time).text = substring
        holder.itemView.findViewById<TextView>(R.id.tv_item_dispatch_gold_setting_name).text = data.membername
        holder.itemView.findViewById<TextView>(R.id.tv_item_dispatch_gold_setting_price).text = data.chargeamount.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_dispatch_gold_setting_month).text = data.piecopies.toString() + "份"
        holder.itemView.findViewById<TextView>(R.id.tv_item_dispatch_gold_setting_piePrice).text = data.pieamount.toString()
    }
}
