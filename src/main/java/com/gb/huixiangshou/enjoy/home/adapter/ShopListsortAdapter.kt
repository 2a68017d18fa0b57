/*
 * Shows each SortBean name in a single-choice list using the same selection scheme as the address
 * list: a tap clears the previously selected row in datas and on screen, flags the tapped row,
 * then passes the bean to onItemClick. Selection starts at row 0, and recyclerView has to be
 * assigned before the first tap.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.AddressBean
import com.gb.huixiangshou.model.SortBean

class ShopListsortAdapter(layoutId: Int) : BaseNewAdapter<SortBean>(layoutId) {

    private var selectPosition: Int = 0
    var recyclerView: RecyclerView? = null

    var selectedList = ArrayList<AddressBean>()



    override fun onBindViewHolder(holder: BaseViewHolder, data: SortBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text=data.name
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=data.isSelected

        holder.itemView.setOnClickListener {

            setSingleChoiceOnClick(holder,holder.adapterPosition)
            onItemClick(data)
        }
    }
    private fun setSingleChoiceOnClick(nowholder:BaseViewHolder, position: Int){
        if (selectPosition != -1) {
            // For example, with row 0 selected and row 4 tapped, row 0's holder is found here and
            // deselected, datas[0] and datas[4] swap flags, and selectPosition becomes 4.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = false
            } else {
                this.notifyItemChanged(selectPosition)
            }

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
