/*
 * Shows roles as multi-select rows with a check icon, keeping the picked items in info. A tap on a
 * row flips the item's isSelect flag and its membership in info, swaps the icon, then calls
 * onItemClickListener with the row view. Each bind sets both icon and flag from info, so info
 * decides what a reused row shows.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.NewRoleInfo

class NewRoleAdapter(val onItemClickListener: (View) -> Unit,layoutId: Int) : BaseAdapter<NewRoleInfo, NewRoleAdapter.NewRoleHolder>(layoutId) {

    /**
     * -1 means no row has been tapped yet.
     */
    var selectedPos = -1
    /**
     * Membership uses equals, so items that compare equal share one selection state.
     */
    var info = arrayListOf<NewRoleInfo>()
    var datas = arrayListOf<NewRoleInfo>()

    var onClick: (Int, NewRoleInfo) -> Unit = { _, _ -> }
    override fun onCreateViewHolder(root: View): NewRoleHolder {
        //直接创建viewholder，省去了inflate layout的代码
        val holder = NewRoleHolder(root)
        holder.itemView.onClick {
            // Only a change of position triggers notifyDataSetChanged, so tapping the same row
            // twice does not rebind the list.
            if (selectedPos != holder.layoutPosition) {
                selectedPos = holder.layoutPosition
                notifyDataSetChanged()
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: NewRoleHolder, data: NewRoleInfo) {
        // Every bind sets the icon from info so that a reused view never shows another row's
        // check mark.
        holder.select.setImageResource(if (info.contains(data)) R.drawable.item_commodity_selected else R.drawable.item_commodity_unselected)
        holder.itemView.onClick {
            // The flag was set from info at bind time, so toggling it here keeps info and the flag
            // in step; remove drops only the first equal entry.
            if (data.isSelect) {
                holder.select.setImageResource(R.drawable.item_commodity_unselected)
                data.isSelect = false
                info.remove(data)
            } else {
                holder.select.setImageResource(R.drawable.item_commodity_selected)
                data.isSelect = true
                info.add(data)
            }
            // The listener runs after info is updated, so it can read the new selection.
            onItemClickListener(holder.itemView)
        }
        holder.name.text = data.pna
        // The title view is hidden on every row of this list.
        holder.title.visibility = View.GONE

        // Setting the flag from info keeps it in step with the icon set above.
        data.isSelect = info.contains(data)
    }


    /**
     * Each view is looked up on first access and then cached in the holder.
     */
    class NewRoleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy { itemView.findImageView(R.id.item_role_cb) }
        val name by lazy { itemView.findTextView(R.id.item_role_name) }
        val title by lazy { itemView.findTextView(R.id.item_role_title) }
    }
}
