/*
 * For each basic-care item, the bind hook finds the row's name TextView on every bind and writes
 * the item's info text into it.
 */
package com.gb.huixiangshou.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.BasicMaintenanceBean

/**
 * 基础护理适配器
 */
class BasicMaintenanceAdapter(layoutId: Int) :BaseNewAdapter<BasicMaintenanceBean>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: BasicMaintenanceBean) {
        val tv = holder.itemView.findViewById<TextView>(R.id.tv_item_basic_maintenance_name)
        tv.text=data.info

    }
}
