/*
 * Shows seats as tiles. Each tile shows a price, a name and a number. The price background and the
 * tile border take the colour listed in statues for the seat's status code. A tile click passes
 * its seat to listener.
 */
package com.gb.huixiangshou.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PosSeatInfo
import com.gb.huixiangshou.model.SeatStateInfo

class SeatListAdapter(layoutId: Int, val listener: (PosSeatInfo) -> Unit) : BaseAdapter<PosSeatInfo, SeatListHolder>(layoutId) {
    var statues = listOf<SeatStateInfo>()
    /**
     * The first entry whose code matches wins. An empty statues list or an unknown code falls back
     * to "#ff0000".
     */
    private fun getColorByStatus(status: Int): String {
        statues.forEach { (code, _, color) ->
            if (code == status)
                return color
        }
        return "#ff0000"
    }

    override fun onCreateViewHolder(root: View) = SeatListHolder(root)

    override fun onBindViewHolder(holder: SeatListHolder, data: PosSeatInfo) {
        // The last two characters of UDF07 are dropped, so "3800" shows as "￥38".
        holder.price.text =  "￥" + data.UDF07.substring(0, data.UDF07.length - 2)
        holder.name.text = data.SI002
        holder.number.text = data.SI001
        // The same colour fills the price background and draws a 2-pixel border. The item's
        // background must be a GradientDrawable for the cast to work.
        Color.parseColor(getColorByStatus(data.SI005)).let {
            holder.price.setBackgroundColor(it)
            (holder.itemView.background as GradientDrawable).setStroke(2, it)
        }

        // The listener is set again on every bind, so a recycled tile reports the seat it
        // currently shows.
        holder.itemView.onClick { listener(data) }
    }

}
