/*
 * Binds request rows, with their flag value, into a single-choice list. Checkbox state is restored
 * on every bind from each row's isSelected flag. A tap calls setSingleChoiceOnClick, which
 * unchecks the previously chosen row, moves selectPosition, and marks the tapped row both in datas
 * and on screen.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RFQListBean

class RFQListAdapter(layoutId: Int) : BaseNewAdapter<RFQListBean>(layoutId) {
    //记录上次选中的position
    var selectPosition = -1
    /**
     * This has to be assigned before any tap that follows an earlier selection, or the lookup of
     * the old row throws.
     */
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: RFQListBean) {
        val rq=data.rq
        // The cut keeps everything up to two characters past the last dash. A value like
        // "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd". If there is no dash, only the first two
        // characters remain.
        val mmdd=rq.lastIndexOf("-")+3
        val monthAndDay=rq.substring(0,mmdd)
        holder.itemView.findViewById<TextView>(R.id.tv_item_rfqlist_sysid).text=data.sysid.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_rfqlist_cjc).text=data.cjc
        holder.itemView.findViewById<TextView>(R.id.tv_item_rfqlist_rq).text=monthAndDay
        holder.itemView.findViewById<TextView>(R.id.tv_item_rfqlist_flag).text=data.flag.toString()
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_rfqlist_cb).isChecked =data.isSelected

        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than bind time, so rows that have shifted
            // since binding still update the right entry.
            setSingleChoiceOnClick(holder,holder.adapterPosition)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder: BaseViewHolder? = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?
            if (holder != null) {
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_rfqlist_cb).isChecked = false
            } else {
                // The old row is off screen, so its view is refreshed on the next layout pass from
                // the data flag that is set false just after.
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_rfqlist_cb).isChecked = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_rfqlist_cb).isChecked = true
        }
    }

}
