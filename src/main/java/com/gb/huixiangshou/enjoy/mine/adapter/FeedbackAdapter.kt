/*
 * Shows PaymentModeBean rows as a single-choice list: binding copies each bean's VarValue and
 * isSelected flag onto the row's TextView, and a click moves the selection to that row before
 * handing the bean to the inherited onItemClick. The selection is kept both in selectPosition and
 * in the beans' isSelected flags, so a row rebound after scrolling is drawn with the right state.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.PaymentModeBean

class FeedbackAdapter(layoutId: Int) : BaseNewAdapter<PaymentModeBean>(layoutId) {

    var recyclerView: RecyclerView? = null
    /**
     * Adapter position of the selected row, or -1 while nothing has been picked; it always matches
     * the one bean in datas whose isSelected was last set to true.
     */
    private var selectPosition = -1
    var selectedList = ArrayList<PaymentModeBean>()
    override fun onBindViewHolder(holder: BaseViewHolder, data: PaymentModeBean) {
        val tvFoodAddress=holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif)
        holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).text=data.VarValue
        tvFoodAddress.isSelected=data.isSelected

        holder.itemView.setOnClickListener() {
            // The selection is updated before the callback runs, so the callback already sees the
            // new isSelected values.
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick.invoke(data)
        }
    }

    // Clears the previously selected item (on screen or via rebind) and marks the clicked one.
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // recyclerView must be assigned before a second selection is made. The holder is null
            // when the old row is off screen, so that row is redrawn later from its cleared flag
            // instead.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(this.selectPosition)
            if (holder == null) {
                notifyItemChanged(selectPosition)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_item_food_clsaaif).isSelected = false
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
