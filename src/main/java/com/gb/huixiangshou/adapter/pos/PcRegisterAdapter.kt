/*
 * Shows a single-choice list of PcRegisterInfo rows. Tapping a row stores its position in
 * selectedPos and redraws every row. Each bind then picks the selected or unselected image by
 * comparing the holder's position with selectedPos. Rows show DN004 and DN002 and hide the floor
 * view.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PcRegisterInfo

class PcRegisterAdapter(layoutId : Int) : BaseAdapter<PcRegisterInfo, PcRegisterAdapter.PcRegisterHolder>(layoutId) {
    /**
     * Position of the chosen row. -1 means no row is chosen, so nothing shows as selected until
     * the first tap.
     */
    var selectedPos = -1
    var onClick: (Int, PcRegisterInfo) -> Unit = {_, _ ->}
    var datas = ArrayList<PcRegisterInfo>()

    override fun onCreateViewHolder(root: View): PcRegisterHolder {
        val holder = PcRegisterHolder(root)
        root.onClick {
            val pos = holder.layoutPosition
            // Tapping the row that is already chosen causes no redraw, and there is no way to
            // deselect it.
            if(selectedPos != pos){
                selectedPos = pos
                notifyDataSetChanged()
            }

        }
        return holder
    }

    override fun onBindViewHolder(holder: PcRegisterHolder, data: PcRegisterInfo) {

        // The unselected image is set first because holders are reused, so a recycled holder
        // cannot keep a stale selected image.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if(holder.layoutPosition == selectedPos){
            holder.select.setImageResource(R.drawable.item_commodity_selected)

        }
        holder.name.text = data.DN004
        holder.type.text = data.DN002
        holder.floor.visibility = View.GONE
    }

    class PcRegisterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy {
            itemView.findImageView(R.id.select)
        }
        val name by lazy {
            itemView.findTextView(R.id.name)
        }
        val type by lazy {
            itemView.findTextView(R.id.type)
        }
        val floor by lazy {
            itemView.findTextView(R.id.floor)
        }
    }
}
