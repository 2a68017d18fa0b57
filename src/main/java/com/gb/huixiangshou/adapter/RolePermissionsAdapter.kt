/*
 * Shows RoleInfo rows as a single-choice list. A row tap stores that row's position in selectedPos
 * and redraws every row, and binding marks only the row at that position as selected.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.RoleInfo

class RolePermissionsAdapter(layoutId: Int) :
        BaseAdapter<RoleInfo, RolePermissionsAdapter.RolePermissionsHolder>(layoutId) {
    override fun onCreateViewHolder(root: View): RolePermissionsHolder {
        val holder = RolePermissionsHolder(root)
        // The position is read when the tap happens, not when the holder is made, because holders
        // are reused for other rows.
        root.onClick {
            val pos = holder.layoutPosition
            if (selectedPos != pos) {
                selectedPos = pos
                // A full redraw is needed so the row that was selected before goes back to the
                // unselected image.
                notifyDataSetChanged()
            }
        }
        return holder
    }

    /**
     * -1 means no row is selected; the value is a position, not tied to a RoleInfo.
     */
    var selectedPos = -1
    override fun onBindViewHolder(holder: RolePermissionsHolder, data: RoleInfo) {
        // Reset first, since a reused holder may still show the selected image from an earlier
        // row.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if (holder.layoutPosition == selectedPos) {
            holder.select.setImageResource(R.drawable.item_commodity_selected)
        }
        holder.name.text = data.roleNo
        holder.type.text = data.roleNa
        holder.floor.visibility = View.GONE
    }

    class RolePermissionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy { itemView.findImageView(R.id.item_commodity_select) }
        val name by lazy { itemView.findTextView(R.id.tv_item_role_name) }
        val type by lazy { itemView.findTextView(R.id.tv_item_role_type) }
        val floor by lazy { itemView.findTextView(R.id.tv_item_role_floor) }
    }

    var onClick: (position: Int, data: RoleInfo) -> Unit = { _, _ -> }
    var datas: ArrayList<RoleInfo> = arrayListOf()

}
