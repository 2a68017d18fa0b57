/*
 * Shows a single-choice list of AreaInfo rows, each labelled with AF002. Binding stores each row's
 * item in its view tag, and the click handler reads the item back from that tag. selectedPos
 * tracks the chosen row, and binding turns it into each row's selected state.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.AreaInfo
import java.util.ArrayList

class AreaFloorAdapter(layoutId:Int, private val case:String):
        BaseAdapter<AreaInfo, AreaFloorAdapter.AreaFloorHolder>(layoutId) {
    class AreaFloorHolder(itemView: View):  RecyclerView.ViewHolder(itemView) {
        val name by lazy { itemView.findTextView(R.id.item_pop_new_room_name) }
    }
    /**
     * -1 means no row is chosen yet, so no bound row starts out selected.
     */
    var selectedPos = -1
    var onClick: (pos: Int, data: AreaInfo) -> Unit = { _, _ ->}
    var datas:ArrayList<AreaInfo> = arrayListOf()
    override fun onCreateViewHolder(root: View): AreaFloorHolder {
        val holder = AreaFloorHolder(root)
        root.onClick {
            val pos = holder.layoutPosition
            // Tapping the row that is already selected does nothing. Tapping any other row selects
            // it, rebinds every row so the old one is cleared, and then passes the row's position
            // and tagged item to onClick.
            if (selectedPos != pos) {
                selectedPos = pos
                notifyDataSetChanged()
                onClick(pos, root.tag as AreaInfo)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AreaFloorHolder, data: AreaInfo) {
        holder.name.text = data.AF002
        // The click handler casts this tag back to AreaInfo, so it must be set on every bind.
        holder.itemView.tag = data
        holder.itemView.isSelected = holder.layoutPosition == selectedPos
    }
}
