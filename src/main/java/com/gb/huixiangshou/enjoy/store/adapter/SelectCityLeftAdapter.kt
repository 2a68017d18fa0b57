/*
 * Single-choice list of address entries. Each row's highlight follows the item's isSelected flag.
 * A tap moves that flag from the previously chosen row to the tapped row, and only then passes the
 * item to onItemClick.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.AddressBean

class SelectCityLeftAdapter(layoutId: Int) : BaseNewAdapter<AddressBean>(layoutId) {

    //记录上一次点击的位置
    private var selectPosition = 0

    //RecycleView实例
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: AddressBean) {
        // The highlight is read from the item on every bind, so a recycled row shows the state
        // kept in datas rather than leftover view state.
        holder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = data.isSelected
        holder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = data.isSelected
        holder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).text = data.name

        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick(data)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // Example: row 0 is chosen and row 3 is tapped. If row 0 is on screen, its views are
            // cleared directly. If not, notifyItemChanged queues a rebind that reads the false
            // flag set just below.
            var holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                holder = holder as BaseViewHolder
                holder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = false
                holder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = false
            } else {
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false//前一次的选择设置为未选择状态
            selectPosition = position//记录点击的锁定的位置
            // The flag is updated in datas as well as on the views, so later binds of this row
            // keep the highlight.
            datas[selectPosition].isSelected = true//当前的为选择状态
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = true
            nowholder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = true
        } else {
            selectPosition = position//记录点击的锁定的位置
            datas[selectPosition].isSelected = true//当前的为选择状态
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = true
            nowholder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = true
        }
    }
}
