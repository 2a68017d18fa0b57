/*
 * Shows each shop label string as the text of one row. BaseNewAdapter supplies the string for each
 * bound position.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder

class StoreDetailsShoplabelAdapter(layoutId: Int) : BaseNewAdapter<String>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: String) {
        val name = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_shoplabel_name)
        name.text = data
    }
}
