/*
 * Binds ShopPartnerBean items for the layout passed to the constructor, setting only the
 * member-name text; the TextView is looked up again on every bind.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShopPartnerBean

class NewCouponsAdapter(layoutId: Int) : BaseNewAdapter<ShopPartnerBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopPartnerBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_item_new_counpons_name).text = data.MemberName
        }
    }
}
