/*
 * Lists shift reports in one of two modes. When data1 is set, rows come from that RiJieReport list
 * and a tap calls cl. Otherwise rows come from the base ReportInfo list and a tap calls the
 * constructor's click. Assigning data1 refreshes the whole list.
 */
package com.gb.huixiangshou.adapter

import android.view.View

import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.ReportInfo
import com.gb.huixiangshou.model.RiJieReport

class ShiftReportAdapter(layoutId: Int, val click: (data: ReportInfo) -> Unit)
    : BaseAdapter<ReportInfo, ShiftReportHolder>(layoutId) {
    var data1: List<RiJieReport>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var cl: (data: RiJieReport) -> Unit = {}
    /**
     * When data1 is not null, its size is the count, even if it is zero, and the base list is
     * ignored.
     */
    override fun getItemCount(): Int {
        data1?.run {
            return size
        }
        return super.getItemCount()
    }

    override fun onCreateViewHolder(root: View)=ShiftReportHolder(root)

    // Rows counted from data1 have no item in the base list; they are bound from data1 below.
    override fun onBindViewHolder(holder: ShiftReportHolder, position: Int) {
        // The empty ReportInfo() is only a placeholder; the data1 branch below never reads it.
        if (data1 != null) onBindViewHolder(holder, ReportInfo()) else super.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ShiftReportHolder, data: ReportInfo) {
        data1?.run {
            // The row is looked up by the holder's layoutPosition, so data1 must still match what
            // is on screen.
            val ind=get(holder.layoutPosition)
            holder.shift.text=ind.eI004
            holder.machine.text=ind.eI005
            // Only the text before the first space is shown; a value with no space is shown whole.
            holder.date.text=ind.eI006.split(" ")[0]
            holder.number.text=ind.eI007
            holder.itemView.onClick {
                cl(ind)
            }
        } ?: run {
            holder.shift.text=data.pI004
            holder.machine.text=data.pI005
            holder.date.text=data.pI006.split(" ")[0]
            holder.number.text=data.pI007
            holder.itemView.onClick {
                click(data)
            }
        }
    }
}
