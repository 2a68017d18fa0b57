/*
 * Shows SortBean names as a single-choice list in which each row's highlight comes from the bean's
 * isSelected flag. A tap moves the selection to the tapped row and then passes its bean to
 * onItemClick. selectPosition tracks the current choice, and recyclerView lets the previous row be
 * cleared directly while it is on screen.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.SortBean

class SortAdapter(layoutId: Int) : BaseNewAdapter<SortBean>(layoutId) {


    var selectedList: ArrayList<SortBean> = arrayListOf()


    /**
     * Starts at 2, so the first tap clears datas[2]. The list therefore needs at least three
     * items, and recyclerView must be set before any tap.
     */
    private var selectPosition = 2

    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: SortBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text = data.name
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = data.isSelected

        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick.invoke(data)
        }
    }


    /**
     * 单选item
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            // If the old row is off screen, notifyItemChanged makes its later rebind read the
            // isSelected flag that is cleared just below.
            if (holder != null)
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = false
            else
                notifyItemChanged(selectPosition)

            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = true
        } else {
            selectPosition = position

            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = true
        }
    }


}
