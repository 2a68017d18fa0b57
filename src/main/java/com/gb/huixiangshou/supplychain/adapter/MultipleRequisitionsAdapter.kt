/*
 * Binds requisition beans into rows with a shortened date, the product name, a checkbox from
 * isSelected, and a status label. The label's text and colour are chosen from the status code.
 */
package com.gb.huixiangshou.supplychain.adapter

import android.support.v4.content.ContextCompat
import android.widget.CheckBox
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RequisitionsBean

class MultipleRequisitionsAdapter(layoutId: Int) : BaseNewAdapter<RequisitionsBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: RequisitionsBean) {
        // Cuts rq just after the two characters that follow its last hyphen, so yyyy-MM-dd
        // HH:mm:ss is shown as yyyy-MM-dd.
        val time = data.rq.substring(0, data.rq.lastIndexOf("-") + 3)
        holder.itemView.findViewById<TextView>(R.id.tv_item_requisitions_time).text = time
        holder.itemView.findViewById<TextView>(R.id.tv_item_requisitions_name).text = data.prodname
        // These defaults match the "N" case, so any status outside N, P, Y and Q is shown as
        // awaiting purchase in gray2E.
        var type = "待采购"
        var color = ContextCompat.getColor(holder.itemView.context, R.color.gray2E)
        // N and P share gray2E, Y (completed) is muted to grayAA, and Q (returned) is the only
        // case in redE5.
        when (data.status) {

            "N" -> {
                type = "待采购"
                color = ContextCompat.getColor(holder.itemView.context, R.color.gray2E)
            }
            "P" -> {
                type = "待入库"
                color = ContextCompat.getColor(holder.itemView.context, R.color.gray2E)
            }
            "Y" -> {
                type = "已完成"
                color = ContextCompat.getColor(holder.itemView.context, R.color.grayAA)
            }
            "Q" -> {
                type = "退货"
                color = ContextCompat.getColor(holder.itemView.context, R.color.redE5)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_requisitions_type).text = type
        holder.itemView.findViewById<TextView>(R.id.tv_item_requisitions_type).setTextColor(color)

        holder.itemView.findViewById<CheckBox>(R.id.cb_item_requisitions).isChecked = data.isSelected
    }
}
