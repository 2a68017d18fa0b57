/*
 * Fills a list item with one scanned Bluetooth entry's name, address and signal strength, and
 * forwards taps to a callback the owner supplies.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bluetooth.BlueListBean

class BlueListAdapter(layoutId: Int) : BaseNewAdapter<BlueListBean>(layoutId) {
    /**
     * The default ignores taps, so clicks do nothing until the owner replaces it.
     */
    var blueListOnClickListener: (Int, BlueListBean) -> Unit = { _, _ -> }
    override fun onBindViewHolder(holder: BaseViewHolder, data: BlueListBean) {
        holder.itemView.run {
            findViewById<TextView>(R.id.ble_name).text = data.name
            findViewById<TextView>(R.id.ble_mac).text = data.address
            findViewById<TextView>(R.id.ble_rssi).text = "信号强度：${data.rssi}"
            setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so the index
                // reflects later moves; it is -1 if the item is being removed.
                blueListOnClickListener(holder.adapterPosition, data)
            }
        }
    }


}
