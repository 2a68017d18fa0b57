/*
 * Lists RoregroundInfo accounts with number, name and a yes/no super flag, and lets the user
 * highlight one row by tapping it. A tap stores the row's position in selectedPos and triggers a
 * full redraw. During binding, each row compares its own position with selectedPos to pick its
 * icon.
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
import com.gb.huixiangshou.model.RoregroundInfo

class ForegroundAuthorityAdapter(layoutId: Int)
    : BaseAdapter<RoregroundInfo, ForegroundAuthorityAdapter.ForegroundAuthorityHolder>(layoutId) {

    var selectedPos = -1

    var onClick: (Int, RoregroundInfo) -> Unit = { _: Int, _: RoregroundInfo -> Unit }

    var datas: ArrayList<RoregroundInfo> = ArrayList()

    /**
     * The listener is attached once per holder. It reads layoutPosition at tap time, so a reused
     * holder reports the row it shows now. Tapping the row that is already selected changes
     * nothing, so a tap never clears the selection.
     */
    override fun onCreateViewHolder(root: View): ForegroundAuthorityHolder {
        val holder = ForegroundAuthorityHolder(root)
        root.onClick {
            val pos = holder.layoutPosition
            if (selectedPos != pos) {
                selectedPos = pos
                notifyDataSetChanged()
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ForegroundAuthorityHolder, data: RoregroundInfo) {
        // Resets to unselected before the check, because holders are reused across rows.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if (holder.layoutPosition == selectedPos){
            holder.select.setImageResource(R.drawable.item_commodity_selected)
        }
        holder.name.text = data.account_No
        holder.type.text = data.account_Name
        // Only the exact string "True" shows 是 (yes). "true", an empty string or any other value
        // shows 否 (no).
        if (data.isSuper == "True"){
            holder.floor.text = "是"
        }else{
            holder.floor.text = "否"
        }
    }

    class ForegroundAuthorityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select: ImageView by lazy { itemView.findImageView(R.id.iv_select) }
        val name: TextView by lazy { itemView.findTextView(R.id.tv_commodity_type) }
        val type: TextView by lazy { itemView.findTextView(R.id.tv_commodity_title) }
        val floor: TextView by lazy { itemView.findTextView(R.id.tv_commodity_price) }
    }
}
