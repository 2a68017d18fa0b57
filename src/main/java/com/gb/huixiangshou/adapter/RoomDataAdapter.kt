/*
 * Lists rooms with a single-choice checkbox and a QR image per row. A row tap records its adapter
 * position in selectedPos and redraws all rows, so binding checks only that row. A QR tap passes
 * the row's RoomManagerInfo to the callback given in the constructor.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.RoomManagerInfo

class RoomDataAdapter(layoutId: Int, val onItemQRCodeClick: (RoomManagerInfo) -> Unit) :
        BaseAdapter<RoomManagerInfo, RoomDataAdapter.RoomDataHolder>(layoutId) {

    override fun onCreateViewHolder(root: View): RoomDataHolder {
        val holder = RoomDataHolder(root)
        root.onClick {
            // While a row is waiting to be removed, adapterPosition is RecyclerView.NO_POSITION
            // (-1), and storing that clears the selection.
            val pos = holder.adapterPosition
            if (selectedPos != pos) {
                selectedPos = pos
                notifyDataSetChanged()

            }
        }
        return holder
    }
    /**
     * -1 means no row is checked.
     */
    var selectedPos = -1
    override fun onBindViewHolder(holder: RoomDataHolder, data: RoomManagerInfo) {
        // Unchecked first, because a reused holder may still be checked from the row it showed
        // before.
        holder.select.isChecked = false
        if (holder.adapterPosition == selectedPos) {
            holder.select.isChecked = true
        }
        holder.name.text = data.sI002
        holder.type.text = data.sT002
        holder.area.text = data.aF002
        // The listener is set again on every bind so it uses the data of the row shown now, not of
        // a row this holder showed earlier.
        holder.qrcode.onClick {
            onItemQRCodeClick(data)
        }
    }

    class RoomDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, and each cast throws if the layout id belongs to a
         * different view type.
         */
        val select = itemView.findViewById<View>(R.id.item_commodity_select) as CheckBox
        val name = itemView.findViewById<View>(R.id.tv_item_room_name) as TextView
        val area = itemView.findViewById<View>(R.id.tv_item_room_area) as TextView
        val type = itemView.findViewById<View>(R.id.tv_item_room_type) as TextView
        val qrcode = itemView.findViewById<View>(R.id.img_item_room_qrcode) as ImageView

    }

}
