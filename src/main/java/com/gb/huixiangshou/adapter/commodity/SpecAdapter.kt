/*
 * Shows a list of taste specs where each row has a name and a selected or unselected icon, and
 * tapping a row toggles it. datas is the selection that callers can preset or read back. Binding
 * sets both the icon and the item's selected flag from datas. The click handler then changes the
 * flag, the icon and datas together, so the three stay in step without a rebind.
 */
package com.gb.huixiangshou.adapter.commodity

import android.support.v7.widget.RecyclerView
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CommodityTasteDetailInfo

import java.util.ArrayList

class SpecAdapter(layoutId: Int) : BaseAdapter<CommodityTasteDetailInfo, SpecAdapter.SpecHolder>(layoutId) {

    var onClick: (Int, CommodityTasteDetailInfo)->Unit = { _, _ ->  }
    var datas = ArrayList<CommodityTasteDetailInfo>()

    override fun onCreateViewHolder(root: View) = SpecHolder(root)

    override fun onBindViewHolder(holder: SpecHolder, data: CommodityTasteDetailInfo) {
        // contains compares with equals on CommodityTasteDetailInfo, so an equal item preset in
        // datas also shows as selected.
        holder.select.setImageResource(if (datas.contains(data)) R.drawable.item_commodity_selected else R.drawable.item_commodity_unselected)
        holder.name.text = data.dI002
        // Every bind shows the row and sets the item's flag from datas, so a rebound row always
        // matches the current selection.
        data.selected = datas.contains(data)
        // The toggle reads data.selected, which this bind has just synced with datas. The icon is
        // changed here directly because no notify call follows.
        holder.itemView.onClick {
            if (data.selected) {
                data.selected = false
                holder.select.setImageResource(R.drawable.item_commodity_unselected)
                this.datas.remove(data)
            } else {
                data.selected = true
                holder.select.setImageResource(R.drawable.item_commodity_selected)
                // Only items whose flag was false get added, so datas holds each item once while
                // the flag matches its membership.
                this.datas.add(data)
            }
        }
    }

    class SpecHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy { itemView.findImageView(R.id.item_spec_img) }
        val name by lazy { itemView.findTextView(R.id.item_spec_name) }
    }
}
