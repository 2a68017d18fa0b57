/*
 * Puts each ShopPartnerBean's MemberName into the tv_item_add_shareholder_vouchers TextView, which
 * must exist in the layout passed in as layoutId.
 */
package com.gb.huixiangshou.adapter.market

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShopPartnerBean

class MyCollectionAdapter(layoutId: Int) :
    BaseNewAdapter<ShopPartnerBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopPartnerBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_add_shareholder_vouchers).text = data.MemberName
    }

}
