/*
 * Shows request rows as a single-choice list. Each bind fills the text views and sets the checkbox
 * from the row's isSelected flag, and a tap routes to setSingleChoiceOnClick. That method keeps
 * selectPosition and the isSelected flags in datas in step, so rows rebound after scrolling show
 * the right check state.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RFQListBean

class PurchaseOrderAdapter(layoutId: Int) : BaseNewAdapter<RFQListBean>(layoutId) {
    //记录上次选中的position
    var selectPosition = -1
    /**
     * The owner must set this before a second tap, because the previous row is looked up through
     * it with a non-null assertion.
     */
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: RFQListBean) {
        val rq=data.rq
        // For text shaped "yyyy-MM-dd HH:mm" the last dash is at index 7, so the cut ends at 10
        // and keeps "yyyy-MM-dd". Text shorter than that end throws.
        val mmdd=rq.lastIndexOf("-")+3
        val monthAndDay=rq.substring(0,mmdd)
        holder.itemView.findViewById<TextView>(R.id.tv_item_purchase_order_sysid).text=data.sysid.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_purchase_order_rq).text=monthAndDay
        holder.itemView.findViewById<TextView>(R.id.tv_item_purchase_order_cjc).text=data.cjc
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_purchase_order_cb).isChecked =data.isSelected
        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder,holder.adapterPosition)
        }
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // If the old row is on screen, its checkbox is cleared at once. Otherwise a rebind is
            // queued, and that rebind reads the isSelected flag cleared below.
            val holder: BaseViewHolder? = recyclerView!!.findViewHolderForLayoutPosition(selectPosition) as BaseViewHolder?
            if (holder != null) {
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_purchase_order_cb).isChecked = false
            } else {
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_purchase_order_cb).isChecked = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_purchase_order_cb).isChecked = true
        }
    }

}
