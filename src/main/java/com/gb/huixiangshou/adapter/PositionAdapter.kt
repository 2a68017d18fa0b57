/*
 * Shows BaseVarBean options for multi-selection, keeping each item's choice in its own isSelected
 * flag and mirroring the chosen items in selectedList. An item whose VarSqe is "-1" is drawn as an
 * add entry instead of a selectable option and gets no click handling here. Each accepted tap
 * flips the item, updates the list and then calls the base adapter's onItemClick with that item.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseVarBean

class PositionAdapter(layoutId: Int) : BaseNewAdapter<BaseVarBean>(layoutId) {

    /**
     * Holds the chosen items in the order they were picked; its size is what caps selection at
     * five.
     */
    var selectedList: ArrayList<BaseVarBean> = ArrayList()
    private var selectPosition = -1
    var recyclerView: RecyclerView? = null
    override fun onBindViewHolder(holder: BaseViewHolder, data: BaseVarBean) {
        if (data.VarSqe == "-1"){
            holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_add).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_add).visibility = View.GONE

            holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).text = data.VarValue
            // Restoring the view state from the item keeps recycled rows showing the right
            // selection after scrolling.
            holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).isSelected = data.isSelected
            holder.itemView.setOnClickListener {
                // Deselecting is always allowed; selecting is allowed only while fewer than five
                // items are held, so with five chosen a sixth tap shows a toast and changes
                // nothing.
                if (data.isSelected || selectedList.size < 5){
                    data.isSelected = !data.isSelected
                    holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).isSelected = data.isSelected
                    if (data.isSelected){
                        selectedList.add(data)
                    }else{
                        selectedList.remove(data)
                    }
                    // Runs after the flag and the list are updated, so the callback sees the new
                    // state.
                    onItemClick.invoke(data)
                }else{
                    holder.itemView.context.shortToast("最多选5个")
                }
            }
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?
            if (holder != null) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).isSelected = false
            } else {
                notifyItemChanged(selectPosition)
            }
            // 2、之前选中的要取消
            getDatas()[selectPosition].isSelected = false
            // 3、更新选择项
            selectPosition = position
            getDatas()[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).isSelected = true

        } else {
            selectPosition = position
            getDatas()[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_popwind_welfare).isSelected = true
        }
    }

}
