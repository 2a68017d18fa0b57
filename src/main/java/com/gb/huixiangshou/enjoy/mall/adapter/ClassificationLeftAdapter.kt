/*
 * Drives the left-hand category list as a single-choice selector. Each bound row shows its
 * category name and copies the bean's isSelected flag onto the label and an indicator view. A
 * click moves the selection to that row and then hands the bean to onItemClick. The selected index
 * lives in selectPosition and the flag lives in each bean of datas; both are updated together so
 * that a later rebind draws the same state as the direct view updates.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean

class ClassificationLeftAdapter(layoutId: Int) : BaseNewAdapter<ShopClassifyListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = data.isSelected
        holder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = data.isSelected

        holder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).text = data.ClassifyName

        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            // A row that no longer maps to an adapter item reports NO_POSITION, so that click is
            // dropped rather than indexing datas with -1.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            setSingleChoiceOnClick(holder, position)
            onItemClick.invoke(data)
        }
    }

    /**
     * Must be set to the hosting list before the first click, because the selection change looks
     * up the previously selected row through it with a non-null assertion.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Starts at 0, so the first row counts as already selected. If the user taps row 3 first, row
     * 0 is cleared and row 3 is marked.
     */
    private var selectPosition = 0

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {

        if (selectPosition != -1) {
            // If the previous row is still on screen, its views are cleared directly. Otherwise
            // notifyItemChanged makes it rebind later from its bean, whose flag is cleared just
            // below.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                holder as BaseViewHolder
                holder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = false
                holder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = false
            } else {
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            //update data
            selectPosition = position //update select position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = true
            nowholder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = true
        } else//init
        {
            selectPosition = position //now select position init
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_classification_left).isSelected = true
            nowholder.itemView.findViewById<View>(R.id.view_item_classification_left).isSelected = true
        }

    }

}
