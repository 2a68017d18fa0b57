/*
 * Fills one seat order row: its four text views are found once when the holder is built, and
 * setData copies four fields of a SeatOrderInfo into them on each bind.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.model.SeatOrderInfo

class SeatOrderInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val seatNumber: TextView = itemView.findTextView(R.id.item_seat_order_info_seat_number)
    val peopleCount: TextView = itemView.findTextView(R.id.item_seat_order_info_people_count)
    val contact: TextView = itemView.findTextView(R.id.item_seat_order_info_contact)
    val orderTime: TextView = itemView.findTextView(R.id.item_seat_order_info_order_time)


    /**
     * Every field is written each call, so a reused row never keeps text from a previous order.
     */
    fun setData(data: SeatOrderInfo){
        seatNumber.text = data.stS010
        peopleCount.text = data.stS009
        contact.text = data.stS008
        orderTime.text = data.stS002
    }
}
