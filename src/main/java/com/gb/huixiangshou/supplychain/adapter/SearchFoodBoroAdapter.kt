/*
 * Shows PaymentModeBean values as text rows, one of which carries the selected state, and reports
 * each tap to a listener. A tap runs setSingleChoiceOnClick to move the isSelected flag and the
 * TextView's selected state, then hands the bean to onItemClick. The bind step and the click
 * handler share selectPosition and the beans' flags. recyclerView must be set before any tap.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.PaymentModeBean

import java.util.ArrayList

/**
 * 单选adapter
 */
class SearchFoodBoroAdapter(layoutId: Int) : BaseNewAdapter<PaymentModeBean>(layoutId) {

    /**
     * Starts at 0 rather than -1, so the first tap treats row 0 as the old selection and clears
     * its flag.
     */
    private var selectPosition = 0
    var selectedList = ArrayList<PaymentModeBean>()

    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: PaymentModeBean) {

        val tv: TextView = holder.itemView.findViewById(R.id.tv_item_food_clsaaif)

        tv.text = data.VarValue
        // The TextView's selected state mirrors the bean, so recycled rows show the stored choice.
        tv.isSelected = data.isSelected

        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            // Selection is updated before the callback runs, so the listener receives a bean that
            // is already flagged.
            onItemClick.invoke(data)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if(holder!=null){
                val tv: TextView = (holder as BaseViewHolder).itemView.findViewById(R.id.tv_item_food_clsaaif)
                tv.isSelected = false
            }else{
                // The old row is off screen, so a rebind is requested; it reads the flag that is
                // cleared next.
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            var tv1: TextView = nowholder!!.itemView.findViewById(R.id.tv_item_food_clsaaif)
            tv1.isSelected = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            var tv2: TextView = nowholder!!.itemView.findViewById(R.id.tv_item_food_clsaaif)
            tv2.isSelected = true
        }
    }

}
