/*
 * Fills each right-hand row with the address entry's name; it has no selection or click handling
 * of its own.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.AddressBean

class SelectCityRightAdapter(layoutId: Int) : BaseNewAdapter<AddressBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: AddressBean) {

        holder.itemView.findViewById<TextView>(R.id.tv_item_select_city_right_name).text = data.name
    }
}
