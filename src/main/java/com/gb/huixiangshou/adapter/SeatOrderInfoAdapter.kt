/*
 * Keeps one selected row among seat orders: a click flags the row's view and its SeatOrderInfo,
 * stores that item in the view's tag and clears the previous one. curInfo reads the selection back
 * from the tag, and binding restores each row's look from its item's flag.
 */
package com.gb.huixiangshou.adapter

import android.view.View
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.SeatOrderInfo

class SeatOrderInfoAdapter(layoutId: Int) : BaseAdapter<SeatOrderInfo, SeatOrderInfoHolder>
(layoutId){
    private var curView: View? = null
    //当前选中的数据
    fun curInfo(): SeatOrderInfo? {
        // Null until a row has been clicked; after that the tag always holds the item set below.
        return (curView ?: return null).tag as SeatOrderInfo
    }

    override fun onCreateViewHolder(root: View): SeatOrderInfoHolder {
        val holder = SeatOrderInfoHolder(root)
        root.onClick {
            // Clicking the selected row again does nothing, so a selection is never cleared by a
            // click.
            if(it != curView) {
                (curView?.tag as? SeatOrderInfo)?.isSelected = false
                curView?.isSelected = false
                curView = it
                curView?.isSelected = true
                // A recycled view can still carry an older item in its tag, which is unflagged
                // before the tag is replaced.
                if (curView?.tag != null) {
                    (curView?.tag as SeatOrderInfo).isSelected = false
                }
                // layoutPosition gives the item shown at click time, for example position 3
                // selects data[3].
                var info = data[holder.layoutPosition]
                info.isSelected = true
                curView?.tag = info
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SeatOrderInfoHolder, data: SeatOrderInfo) {
        // Both states are set because a recycled view keeps the selected state of the item it
        // showed before.
        var isSelected = data.isSelected
        if(isSelected){
            holder.itemView.isSelected = true
        } else {
            holder.itemView.isSelected = false
        }
        holder.setData(data)
    }
}
