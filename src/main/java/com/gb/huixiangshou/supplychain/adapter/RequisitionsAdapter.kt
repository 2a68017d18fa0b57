/*
 * Binds each requisition bean to a row showing a trimmed time, the product name, a colored status
 * label and a checkbox, and keeps at most one row selected. Tapping a row runs
 * setSingleChoiceOnClick, which moves the isSelected flag in datas and updates the checkboxes in
 * place. The bind step and the click handler share selectPosition and the beans' isSelected flags.
 * The owner must assign recyclerView before a second row is tapped, because that path looks up the
 * old row through it.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RequisitionsBean

class RequisitionsAdapter(layoutId: Int) : BaseNewAdapter<RequisitionsBean>(layoutId) {

    /**
     * Index in datas of the selected row, or -1 while nothing has been selected yet.
     */
    var selectPosition = -1
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: RequisitionsBean) {
        var isSelect = data.isSelected

        var tvRq: TextView = holder.itemView.findViewById(R.id.tv_item_requisitions_time)
        var tvSysid: TextView = holder.itemView.findViewById(R.id.tv_item_requisitions_name)
        var tvStatus: TextView = holder.itemView.findViewById(R.id.tv_item_requisitions_type)
        var cbClick: CheckBox = holder.itemView.findViewById(R.id.cb_item_requisitions)

        val rq = data.rq
        // Keeps text up to two characters past the last '-': for "yyyy-MM-dd hh:mm" the last '-'
        // is at index 7, so the first 10 characters "yyyy-MM-dd" remain. With no '-' in rq, only
        // the first 2 characters are kept.
        val indexS = rq.lastIndexOf("-")
        val rqS = rq.substring(0, indexS + 3)
        tvRq.text = rqS

        tvSysid.text = data.prodname
        var tagName = "待采购"
        var color = 0
        var status = data.status
        // Status code "P", "Y" or "Q" picks a label and color; any other code falls back to the
        // same label and gray2E color as the initial defaults.
        when (status) {
            "P" -> {
                tagName = "待入库"
                color = ContextCompat.getColor(holder.itemView.context, R.color.gray2E)
            }
            "Y" -> {
                tagName = "已完成"
                color = ContextCompat.getColor(holder.itemView.context, R.color.grayAA)
            }
            "Q" -> {
                tagName = "退货"
                color = ContextCompat.getColor(holder.itemView.context, R.color.redE5)
            }
            else -> {
                tagName = "待采购"
                color = ContextCompat.getColor(holder.itemView.context, R.color.gray2E)
            }
        }
        tvStatus.text = tagName
        tvStatus.setTextColor(color)

        // Checkbox state comes from the bean, so a recycled row shows the stored selection rather
        // than whatever the previous row left behind.
        cbClick.isChecked = isSelect
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, not at bind time, so the index stays correct
            // after items shift.
            setSingleChoiceOnClick(holder, holder.adapterPosition)
        }

    }

    /**
     * Moves the single selection to position: unchecks the old row, clears its flag, then flags
     * and checks the tapped row. Tapping the row that is already selected clears and then resets
     * the same flag, so it stays checked.
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // The old row may be off screen, in which case there is no holder and
            // notifyItemChanged asks for a rebind, which will read the flag cleared below.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if(holder!=null){
                val tv: CheckBox =
                    (holder as BaseViewHolder).itemView.findViewById(R.id.cb_item_requisitions)
                tv.isChecked = false
            }else{
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            var tv1: CheckBox =
                nowholder!!.itemView.findViewById(R.id.cb_item_requisitions)
            tv1.isChecked = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            var tv2: CheckBox =
                nowholder!!.itemView.findViewById(R.id.cb_item_requisitions)
            tv2.isChecked = true
        }
    }

}
