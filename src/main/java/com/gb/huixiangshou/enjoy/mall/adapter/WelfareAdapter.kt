/*
 * A single-choice list of ScoreBean VarValue labels: bind mirrors isSelected onto the label, and a
 * tap moves the selection before onItemClick gets the bean, so the listener sees it already
 * flagged. selectPosition and the flags in datas must agree, and recyclerView has to be assigned
 * before the first tap.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ScoreBean

class WelfareAdapter(layoutId: Int) : BaseNewAdapter<ScoreBean>(layoutId) {

    var selectedList = ArrayList<ScoreBean>()
    /**
     * An initial value of 0 makes row 0 the prior selection on the first tap, whether or not it
     * was flagged.
     */
    private var selectPosition = 0
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: ScoreBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).text = data.VarValue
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
            // A visible previous row is cleared in place; otherwise notifyItemChanged rebinds it
            // later from its cleared flag.
            if (holder != null) {
                (holder as BaseViewHolder).itemView.findViewById<TextView>(R.id.tv_item_classified_goods_score_name).isSelected =
                    false
            } else {
                notifyItemChanged(selectPosition)
            }
            // Tapping the already selected row clears its flag and then sets it again, so the row
            // stays selected.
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
