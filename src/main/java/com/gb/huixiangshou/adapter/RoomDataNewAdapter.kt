/*
 * Lists rooms with single-choice checkboxes, storing the choice both in each item's isSelected
 * flag and in selectPosition. Binding sets the checkbox from isSelected only. A row tap goes
 * through setSingleChoiceOnClick, which moves the flag and updates the checkboxes directly instead
 * of redrawing the list, then calls onItemClick. Before a selection is changed while another row
 * is already selected, recyclerView must be set to the list that shows this adapter.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.RoomManagerInfo

class RoomDataNewAdapter(layoutId: Int) : BaseNewAdapter<RoomManagerInfo>(layoutId) {
    var onQRCodeClick: (RoomManagerInfo) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: RoomManagerInfo) {
        val itemView = holder.itemView
        val select = itemView.findViewById<CheckBox>(R.id.item_commodity_select)
        if (data.isSelected)
            select.isChecked = true
        else
            select.isChecked = false
        val name = itemView.findViewById<TextView>(R.id.tv_item_room_name)
        name.text = data.sI002
        val type = itemView.findViewById<TextView>(R.id.tv_item_room_type)
        type.text = data.sT002
        name.text = data.sI002
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tap on the row that is already selected does nothing, so a row can't be
                // unchecked by tapping it again.
                if (selectPosition != holder.adapterPosition) {
                    setSingleChoiceOnClick(holder, holder.adapterPosition)
                    onItemClick(data)
                }
            }
        })
        val imgItemRoomQrcode = itemView.findViewById<ImageView>(R.id.img_item_room_qrcode)
        imgItemRoomQrcode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onQRCodeClick(data)
            }
        })
    }

    private fun setSingleChoiceOnClick(nowholder: BaseViewHolder, position: Int) {
        if (selectPosition != -1) {
            // For example, with selectPosition 2 and a tap on row 5, row 2 is unchecked, its flag
            // is cleared, selectPosition becomes 5, and row 5 is flagged and checked. This line
            // throws if recyclerView was never set.
            val holder = recyclerView!!.findViewHolderForLayoutPosition(selectPosition)
            if (holder != null) {
                val itemView = (holder as BaseViewHolder).itemView
                val select = itemView.findViewById<CheckBox>(R.id.item_commodity_select)
                select.isChecked = false
            } else {
                // Row is off screen, so it gets rebound later, on a layout pass that runs after
                // the flag below is cleared.
                notifyItemChanged(selectPosition)
            }
            getDatas()[selectPosition].isSelected = false
            selectPosition = position
            getDatas()[selectPosition].isSelected = true
            val itemView = nowholder.itemView
            val select = itemView.findViewById<CheckBox>(R.id.item_commodity_select)
            select.isChecked = true


        } else {
            // First selection: no earlier row has to be cleared, so recyclerView is not used here.
            selectPosition = position
            getDatas()[selectPosition].isSelected = true
            val itemView = nowholder.itemView
            val select = itemView.findViewById<CheckBox>(R.id.item_commodity_select)
            select.isChecked = true
        }
    }

    var recyclerView: RecyclerView? = null

    /**
     * -1 means no selection. This value and the isSelected flags are kept in step only by
     * setSingleChoiceOnClick.
     */
    var selectPosition = -1
}
