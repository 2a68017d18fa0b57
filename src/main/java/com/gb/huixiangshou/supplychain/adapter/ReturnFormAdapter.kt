/*
 * Binds return-form beans to rows showing the id, a trimmed time, the cjc text, the flag and a
 * checkbox, and lets one row at a time be selected. Row taps go to setSingleChoiceOnClick, which
 * updates each bean's isSelected flag and the visible checkboxes in place. That flag and
 * selectPosition link the bind step to the click handler. The owner has to set recyclerView before
 * a later tap moves an existing selection.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RFQListBean

class ReturnFormAdapter(layoutId: Int) : BaseNewAdapter<RFQListBean>(layoutId) {

    /**
     * -1 means no row has been chosen yet; otherwise this is the datas index of the checked row.
     */
    var selectPosition = -1
    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: BaseViewHolder, data: RFQListBean) {

        var tvSysId: TextView = holder.itemView.findViewById(R.id.tv_item_return_form_sysid)
        var tvRq: TextView = holder.itemView.findViewById(R.id.tv_item_return_form_rq)
        var tvCjc: TextView = holder.itemView.findViewById(R.id.tv_item_return_form_cjc)
        var tvZt: TextView = holder.itemView.findViewById(R.id.tv_item_return_form_zt)
        var cbClick: CheckBox = holder.itemView.findViewById(R.id.cb_item_return_form_cb)

        val rq = data.rq
        val wjmcFirst = data.cjc
        // Cuts rq two characters past its last '-', so "yyyy-MM-dd hh:mm" becomes "yyyy-MM-dd".
        val indexS = rq.lastIndexOf("-")
        val rqS = rq.substring(0, indexS + 3)
        tvSysId.text = data.sysid.toString()
        tvRq.text = rqS
        tvCjc.text = wjmcFirst

        // The status column shows the raw flag value as text.
        tvZt.text = data.flag.toString() + ""

        // Restores the stored choice so that recycled rows do not keep a stale check.
        cbClick.isChecked = data.isSelected
        holder.itemView.setOnClickListener {
            setSingleChoiceOnClick(holder, holder.adapterPosition)
        }

    }

    /**
     * Clears the previous selection (directly if its holder is on screen, otherwise by rebinding
     * it), records position as selected and checks the tapped row's box.
     */
    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                val tv: CheckBox = (holder as BaseViewHolder).itemView.findViewById(R.id.cb_item_return_form_cb)
                tv.isChecked = false
            } else {
                // An off-screen row has no holder, so a rebind is requested instead; it runs after
                // the flag below has been cleared.
                notifyItemChanged(selectPosition)
            }
            datas[selectPosition].isSelected = false
            selectPosition = position
            datas[selectPosition].isSelected = true
            var tv1: CheckBox = nowholder!!.itemView.findViewById(R.id.cb_item_return_form_cb)
            tv1.isChecked = true
        } else {
            selectPosition = position
            datas[selectPosition].isSelected = true
            var tv2: CheckBox = nowholder!!.itemView.findViewById(R.id.cb_item_return_form_cb)
            tv2.isChecked = true
        }
    }

}
