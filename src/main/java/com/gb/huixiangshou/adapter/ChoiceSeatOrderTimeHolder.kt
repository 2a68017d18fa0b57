/*
 * Holds a seat order time row's two text views, looked up once at holder creation so later binds
 * reuse them.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findTextView

class ChoiceSeatOrderTimeHolder(itemView:View):RecyclerView.ViewHolder(itemView){

    val seatOrderTime:TextView = itemView.findTextView(R.id.item_seat_order_time)
    val seatOrderPreok:TextView = itemView.findTextView(R.id.item_seat_order_preok)

}
