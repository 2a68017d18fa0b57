/*
 * Shows each AddressBean name in a single-choice list, where a row's TextView selected state
 * mirrors the bean's isSelected flag. A tap moves the selection from the previously chosen row to
 * the tapped one, both in datas and on screen, then hands the bean to onItemClick. The
 * recyclerView field must be set before any tap, because the switch looks up the old row's holder
 * through it.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.AddressBean

class ShopListTownnoAdapter(layoutId: Int) : BaseNewAdapter<AddressBean>(layoutId) {

    private var selectPosition: Int = 0
    var recyclerView: RecyclerView? = null

    var selectedList = ArrayList<AddressBean>()



    override fun onBindViewHolder(holder: BaseViewHolder, data: AddressBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text=data.name
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected=data.isSelected

        holder.itemView.setOnClickListener {

            setSingleChoiceOnClick(holder,holder.adapterPosition)
            onItemClick(data)
        }
    }
    private fun setSingleChoiceOnClick(nowholder:BaseViewHolder, position: Int){
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = false
            } else {
                // An old row that is off screen has no holder, so it is rebound here and reads its
                // cleared flag from datas when bound again.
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
