/*
 * Binds SupplierListBean rows to four text fields and a checkbox, and lets the user choose one
 * supplier by tapping a row. Each checkbox is drawn from its bean's isSelected flag.
 * selectPosition holds the chosen index, so the next tap can uncheck the previous row, either
 * directly or through a rebind.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.SupplierListBean

class SupplierListAdapter(layoutId: Int) : BaseNewAdapter<SupplierListBean>(layoutId) {

    /**
     * A value of -1 means nothing is chosen yet. The field is public, so the owner can read the
     * chosen index into datas.
     */
    var selectPosition = -1

    /**
     * Must be assigned before a second row is tapped, because the switch path dereferences it.
     */
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: SupplierListBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_supplier_list_code).text = data.custnum
        holder.itemView.findViewById<TextView>(R.id.tv_item_supplier_list_name).text = data.cjc
        holder.itemView.findViewById<TextView>(R.id.tv_item_supplier_list_phone).text = data.tel1
        holder.itemView.findViewById<TextView>(R.id.tv_item_supplier_list_phoneName).text = data.attn

        // Rows are recycled, so each bind restores the check state from the data instead of from
        // the view.
        holder.itemView.findViewById<CheckBox>(R.id.cb_item_supplier_list).isChecked = data.isSelected

        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
        }

    }



    /**
     * 单选item
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        // Example: with row 3 chosen, tapping row 5 unchecks row 3 and clears its flag, then sets
        // the flag and check on row 5. Tapping row 3 again clears it and re-checks it, so it stays
        // chosen.
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null)
                (holder as BaseViewHolder).itemView.findViewById<CheckBox>(R.id.cb_item_supplier_list).isChecked = false
            else
                notifyItemChanged(selectPosition)

            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_supplier_list).isChecked = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            nowholder.itemView.findViewById<CheckBox>(R.id.cb_item_supplier_list).isChecked = true
        }
    }


}
