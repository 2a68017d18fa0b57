/*
 * Shows room types as a single-choice list. A row click stores that row's position in selectedPos
 * and redraws every row. Each bind then shows the selected icon only on the row whose position
 * matches, and fills in the row's three text fields. Until the first click no row is selected.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.RoomTypeInfo

class RoomTypeAdapter(layoutId: Int) : BaseAdapter<RoomTypeInfo, RoomTypeAdapter.RoomTypeHolder>(layoutId) {
    /**
     * -1 matches no layout position, so no row shows as selected at first.
     */
    var selectedPos = -1
    var onClick: (Int, RoomTypeInfo) -> Unit = { i: Int, roomTypeInfo: RoomTypeInfo -> }//data:选中的RoomTypeInfo,pos:选中的位置

     var datas = arrayListOf<RoomTypeInfo>()

    override fun onCreateViewHolder(root: View): RoomTypeHolder {
        val holder = RoomTypeHolder(root)
        root.onClick {
            // The position is read when the click happens, because a recycled holder can sit at a
            // different row than when it was created.
            val position = holder.layoutPosition
            // Clicking the row that is already selected changes nothing, so a selection can't be
            // cleared by a click.
            if (selectedPos != position) {
                selectedPos = position
                // Every row is redrawn so the previously selected row also goes back to the
                // unselected icon.
                notifyDataSetChanged()
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RoomTypeHolder, data: RoomTypeInfo) {

        // The unselected image is set first because a recycled holder may still show the selected
        // image from another row.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if (holder.layoutPosition == selectedPos) {
            holder.select.setImageResource(R.drawable.item_commodity_selected)
        }
        holder.name.text = data.sT002
        holder.type.text = data.sT001
        holder.floor.text = data.aF002
    }

    class RoomTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val select : ImageView by lazy { itemView.findImageView(R.id.item_room_select)	}
        val name : TextView by lazy { itemView.findTextView(R.id.item_room_name	)}
        val type : TextView by lazy { itemView.findTextView(R.id.item_room_type	)}
        val floor : TextView by lazy { itemView.findTextView(R.id.item_room_floor) }
    }
}
