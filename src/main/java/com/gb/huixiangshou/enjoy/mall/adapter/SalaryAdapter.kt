/*
 * A single-choice list of SortBean names: each bind sets the row's selected state from the bean's
 * isSelected flag, and a tap moves the selection to that row, then hands the bean to onItemClick.
 * selectPosition and the flags in datas must agree, and recyclerView has to be assigned before the
 * first tap.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.SortBean

class SalaryAdapter(layoutId: Int) : BaseNewAdapter<SortBean>(layoutId) {

    var selectedList = ArrayList<SortBean>()
    /**
     * This starts at 0, so the first tap clears row 0 as if it were selected; tapping row 3 then
     * clears datas[0] and flags datas[3].
     */
    private var selectPosition = 0
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: SortBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).text = data.name
        holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).isSelected = data.isSelected

        holder.itemView.setOnClickListener {
            //单选
            setSingleChoiceOnClick(holder, holder.adapterPosition)
            onItemClick(data)
        }
    }

    /**
     * 单选时刷新
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder =
                recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            // An off-screen previous row is only rebound later, and by then its flag below is
            // already false.
            if (holder != null) {
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).isSelected =
                    false
            } else {
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).isSelected = true
        } else {
            selectPosition = position
            datas[position].isSelected = true
            nowholder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).isSelected = true
        }

    }

}
