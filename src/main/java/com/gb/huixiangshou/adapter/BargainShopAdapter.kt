/*
 * Lists commodities by name with a single-choice marker. Tapping a row stores its layout position
 * in selectedPos and redraws every row, so only the row at that position shows the selected image.
 * The click handler set at bind time also keeps the tapped row's data in info and then calls
 * onItemClickListener with the row view.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CommodityInfo

class BargainShopAdapter(
    val onItemClickListener: (View) -> Unit,
    layoutId: Int
) : BaseAdapter<CommodityInfo, BargainShopAdapter.BargainShopHolder>(layoutId) {
    var info: CommodityInfo? = null
    /**
     * -1 means no row is selected; otherwise it holds a layoutPosition.
     */
    var selectedPos = -1
    var onClick: (Int, CommodityInfo) -> Unit = { _, _ -> }

    var datas = arrayListOf<CommodityInfo>()
    override fun onCreateViewHolder(root: View): BargainShopHolder {
        val bargainShopHolder = BargainShopHolder(root)
        root.onClick {
            if (selectedPos != bargainShopHolder.layoutPosition) {
                selectedPos = bargainShopHolder.layoutPosition
                // The full refresh is what clears the marker on the previously selected row.
                notifyDataSetChanged()
            }
        }
        return bargainShopHolder
    }

    override fun onBindViewHolder(
        holder: BargainShopHolder,
        data: CommodityInfo
    ) {
        with(holder) {
            // The marker is reset first because holders are recycled: a view last bound at the
            // selected position would otherwise keep the selected image.
            select.setImageResource(R.drawable.item_commodity_unselected)
            if (holder.layoutPosition == selectedPos) {
                select.setImageResource(R.drawable.item_commodity_selected)
            }

            // Selecting an item remembers its data and notifies the listener
            itemView.onClick {
                if (selectedPos != holder.layoutPosition) {
                    selectedPos = holder.layoutPosition
                    notifyDataSetChanged()
                }
                // The listener receives only the view, so callers read the tapped commodity from
                // info.
                info = data
                onItemClickListener(itemView)
            }
            name.text = data.productName
        }
    }

    class BargainShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val select by lazy { itemView.findImageView(R.id.item_bargain_selete) }
        val name by lazy { itemView.findTextView(R.id.item_bargain_text) }

    }

}
