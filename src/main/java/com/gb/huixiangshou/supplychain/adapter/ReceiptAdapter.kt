/*
 * Lists receipt rows with a status value and lets the user pick one by tapping. Binding copies
 * each row's fields and its isSelected flag into the item views. The click handler clears the
 * earlier choice, either directly on its visible view or through a queued rebind, then records the
 * new position and checks the tapped row.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RFQListBean

class ReceiptAdapter(layoutId: Int) : BaseNewAdapter<RFQListBean>(layoutId) {
    //记录上次选中的position
    var selectPosition = -1
    /**
     * The previous selection is reached through this view, with a non-null assertion, once
     * selectPosition is no longer -1.
     */
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: RFQListBean) {
        val rq=data.rq
        // The end index is the last dash plus three. For "yyyy-MM-dd HH:mm" that is 7 + 3 = 10,
        // giving "yyyy-MM-dd".
        val mmdd=rq.lastIndexOf("-")+3
        val monthAndDay=rq.substring(0,mmdd)
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_sysid).text=data.sysid.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_rq).text=monthAndDay
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_cjc).text=data.cjc
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_zt).text=data.flag.toString()
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_receipt_cb).isChecked =data.isSelected
        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder,holder.adapterPosition)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // The old selection is looked up by layout position. A null result means its view is
            // not currently attached.
            val holder: BaseViewHolder? = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?
            if (holder != null) {
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_receipt_cb).isChecked = false
            } else {
                notifyItemChanged(selectPosition)
            }
            // The flag must change here because the queued rebind runs later and reads it. Without
            // this, the old row would come back checked.
            datas[selectPosition].isSelected = false
            selectPosition = position
            // Tapping the already selected row clears and then re-sets the same entry, so it stays
            // checked.
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_receipt_cb).isChecked = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_receipt_cb).isChecked = true
        }
    }

}
