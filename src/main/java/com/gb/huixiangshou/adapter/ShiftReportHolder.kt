/*
 * Holds the four TextViews of a shift-report row. Each one is found once, on first access, and
 * then cached. The NONE lazy mode uses no locking, so these fields must be read from a single
 * thread. The cast throws if an id is missing from the row or is not a TextView.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R

class ShiftReportHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val shift by lazy(LazyThreadSafetyMode.NONE) {
        itemView.findViewById<View>(R.id.item_shift_report_shift) as TextView
    }
    val date by lazy(LazyThreadSafetyMode.NONE) {
        itemView.findViewById<View>(R.id.item_shift_report_date) as TextView
    }
    val machine by lazy(LazyThreadSafetyMode.NONE) {
        itemView.findViewById<View>(R.id.item_shift_report_machine) as TextView
    }
    val number by lazy(LazyThreadSafetyMode.NONE) {
        itemView.findViewById<View>(R.id.item_shift_report_number) as TextView
    }
}
