/*
 * Holds the price, name and number text views of one seat list row, each found by id on first
 * access and then cached; the lazy delegates take no lock, so only single-thread access is
 * covered.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import kotlin.LazyThreadSafetyMode

class SeatListHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    /**
     * If the layout lacks this id, the cast throws on first access rather than when the holder is
     * built.
     */
    val price by lazy(LazyThreadSafetyMode.NONE){ itemView.findViewById<View>(R.id.item_seat_price) as TextView }
    val name by lazy(LazyThreadSafetyMode.NONE){ itemView.findViewById<View>(R.id.item_seat_name) as TextView }
    val number by lazy(LazyThreadSafetyMode.NONE){ itemView.findViewById<View>(R.id.item_seat_number) as TextView }

}
