/*
 * Lists AddressBean names. A click marks the tapped row's TextView as selected and passes the
 * inherited onItemClick the bean found in datas at the holder's adapter position at click time,
 * not at bind time.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.AddressBean

class JRSpinnerAdapter(layoutId: Int) : BaseNewAdapter<AddressBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: AddressBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text = data.name
        holder.itemView.setOnClickListener() {
            holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = true
            onItemClick.invoke(datas[holder.adapterPosition])

        }
    }
}
