/*
 * Lists RoleInfo rows with a check image, number and name, and lets the user tick several rows.
 * Ticked rows are kept in info, and on every bind each row's isSelect is reset from info, so info
 * decides the check state however holders are reused. Tapping a row flips its flag, updates info
 * and the image, then hands the row view to onItemClickListener.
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

class LodeRoleAdapter(val onItemClickListener: (View) -> Unit, layoutId: Int) : BaseAdapter<RoleInfo, LodeRoleAdapter.LodeRoleHolder>(layoutId) {

    /**
     * Layout position of the row last tapped through the listener set in onCreateViewHolder; -1
     * means no row yet.
     */
    var selectedPos = -1
    var onClick: (pos:Int, info:RoleInfo) -> Unit = { _, _ -> }

    var datas = ArrayList<RoleInfo>()
    var info = ArrayList<RoleInfo>()

    override fun onCreateViewHolder(root: View): LodeRoleHolder {
        return LodeRoleHolder(root).apply {
            root.onClick {
                // Redraws only when a different row is tapped, so tapping the same row again does
                // nothing here.
                if (selectedPos != layoutPosition) {
                    selectedPos = layoutPosition
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: LodeRoleHolder, data: RoleInfo) {
        holder.run {
            // The image is taken from membership in info, the state that outlives each bind.
            select.setImageResource(if (info.contains(data)) R.drawable.item_commodity_selected else R.drawable.item_commodity_unselected)
            itemView.onClick {
                if (data.isSelect) {
                    select.setImageResource(R.drawable.item_commodity_unselected)
                    data.isSelect = false
                    info.remove(data)
                } else {
                    select.setImageResource(R.drawable.item_commodity_selected)
                    data.isSelect = true
                    info.add(data)
                }

                onItemClickListener(itemView)
            }
            name.text = data.roleNo
            title.text = data.roleNa
        }
        // Syncs the flag with info so the click handler's toggle starts from the right state; for
        // example, a row already in info gets isSelect true and its first tap removes it.
        data.isSelect = info.contains(data)
    }

    class LodeRoleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy { itemView.findImageView(R.id.item_role_cb) }
        val name by lazy { itemView.findTextView(R.id.item_role_name) }
        val title by lazy { itemView.findTextView(R.id.item_role_title) }
    }
}
