/*
 * Shows shop categories with single selection. A bind reflects each bean's isSelected flag, and a
 * tap moves the selection to the tapped row before handing that bean to onItemClick; the flags in
 * datas keep rows that are rebound later correct.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean

class StoreDetailsClassifyAdapter(layoutId: Int) : BaseNewAdapter<ShopClassifyListBean>(layoutId) {

    /**
     * Must be set before any row is tapped, because the click handler dereferences it with !!.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Starts at 0, so the first category counts as the current selection before any tap.
     */
    private var selectPosition: Int = 0

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {
        //初始化部分控件
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_classify_name).isSelected = data.isSelected
        //数据加载
        holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_classify_name).text = data.ClassifyName
        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick.invoke(data)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            // An old row that is on screen is deselected in place. One that is not is scheduled
            // for a rebind, which will read the isSelected flag cleared just below.
            if (holder != null) {
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_store_details_classify_name).isSelected = false
            } else {
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_store_details_classify_name).isSelected = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_store_details_classify_name).isSelected = true
        }
    }
}
