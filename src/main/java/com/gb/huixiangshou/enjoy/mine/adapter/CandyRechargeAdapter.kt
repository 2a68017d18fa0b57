/*
 * Shows recharge price options and keeps at most one of them selected. Each tap clears the
 * previous choice, marks the tapped row in both its bean and its view, then passes the bean to
 * onItemClick. selectPosition and the beans' isSelected flags hold the selection, so rebinding
 * restores the highlight.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.CandyRechargeBean

class CandyRechargeAdapter(layoutId: Int) :
    BaseNewAdapter<CandyRechargeBean>(layoutId) {
    /**
     * This is used to find the previously selected row's view holder. It is force-unwrapped once a
     * selection exists, so the owner must assign it before a second tap.
     */
    var recyclerView: RecyclerView? = null
    /**
     * -1 means nothing has been chosen yet.
     */
    var selectPosition = -1
    override fun onBindViewHolder(holder: BaseViewHolder, data: CandyRechargeBean) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_item_candy_recharge_price).isSelected = data.isSelected
            findViewById<TextView>(R.id.tv_item_candy_recharge_price).text = data.price
            setOnClickListener {
                setSingleChoiceOnClick(holder, holder.adapterPosition)
                onItemClick(data)
            }

        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (null != holder) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_candy_recharge_price).isSelected = false
            } else {
                // An off-screen old row has no holder, so it is marked for rebinding, which then
                // reads the isSelected flag cleared just below.
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_candy_recharge_price).isSelected = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_candy_recharge_price).isSelected = true
        }
    }
}
