/*
 * Lists PreSeatTime entries. Each row root gets the one shared listener when it is created, and
 * every bind writes the current item into the root's tag. The listener runs on the clicked View,
 * so it can read that tag to find its entry.
 */
package com.gb.huixiangshou.adapter

import android.view.View
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PreSeatTime

class ChoiceSeatOrderTimeAdapter(
    layoutRes: Int,
    val listener: View.() -> Unit
) : BaseAdapter<PreSeatTime, ChoiceSeatOrderTimeHolder>(layoutRes) {
    override fun onCreateViewHolder(root: View): ChoiceSeatOrderTimeHolder {
        root.onClick(listener)
        return ChoiceSeatOrderTimeHolder(root)
    }

    override fun onBindViewHolder(holder: ChoiceSeatOrderTimeHolder, data: PreSeatTime) {
        holder.seatOrderTime.text = data.pretime
        holder.seatOrderPreok.text = data.msg
        // The selected state is the opposite of preok, so entries without preok are drawn
        // selected.
        holder.itemView.isSelected = !data.preok
        // Set again on every bind because a recycled root would otherwise carry the previous item.
        holder.itemView.tag = data
    }
}
