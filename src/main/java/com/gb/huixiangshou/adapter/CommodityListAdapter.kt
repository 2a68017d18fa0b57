/*
 * Adapts a list of Inv_Product rows whose behavior depends on the case string passed in. In "商品管理"
 * and "选择商品", tapping a row records it in selectedPos and refreshes the list, so binding shows a
 * single selected icon. In "超值商品管理", creation shows the up/down label, hides the price, and hands
 * taps to the onClick callback. Binding fills the type and title, then the price or the up/down
 * label, depending on the case.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.Inv_Product

class CommodityListAdapter(layoutId: Int, private val case: String) : BaseAdapter<Inv_Product, CommodityListAdapter.CommodityListHolder>(layoutId) {

    /**
     * Holds the position of the selected row; -1 means no row is selected.
     */
    var selectedPos = -1
    var commodity = Inv_Product()

    var onClick: (Int, Inv_Product) -> Unit = { _, _ -> }
    var datas = arrayListOf<Inv_Product>()

    override fun onCreateViewHolder(itemView: View): CommodityListHolder {
        val holder = CommodityListHolder(itemView)
        // Listeners are attached once per holder and read layoutPosition at click time, so a
        // recycled holder reports the row it currently shows.
        when (case) {
            "商品管理", "选择商品" ->
                itemView.onClick {
                    val layoutPosition = holder.layoutPosition
                    if (selectedPos != layoutPosition) {
                        selectedPos = layoutPosition
                        notifyDataSetChanged()
                    }
                }
            "超值商品管理" -> {
                val isUpdown = itemView.findViewById<TextView>(R.id.item_commodity_isUpdown)
                isUpdown.visibility = View.VISIBLE
                val price = itemView.findViewById<TextView>(R.id.item_commodity_price)
                price.visibility = View.GONE
                itemView.onClick {
                    val layoutPosition = holder.layoutPosition
                    onClick(layoutPosition, data[layoutPosition])
                }
            }

        }
        return holder
    }

    override fun onBindViewHolder(holder: CommodityListHolder, data: Inv_Product) {
        // Resetting first is needed because recycled holders may still show the selected icon.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if (holder.layoutPosition == selectedPos) holder.select.setImageResource(R.drawable.item_commodity_selected)
        holder.commodityType.text = data.classifyName
        holder.commodityTitle.text = data.productName
        if (case == "商品管理") {
            val p = data.retailPrice
            // Drops the last two characters, e.g. "1200" becomes "12"; retailPrice needs at least
            // two characters.
            val s = p.substring(0, data.retailPrice.length - 2)
            holder.commodityPrice.text = s
        } else if (case == "超值商品管理") {
            // Only the exact string "True" counts as selected.
            if (data.isUpDown == "True") {
                holder.isUpdown.isSelected = true
                holder.isUpdown.text = "是"
            } else {
                holder.isUpdown.isSelected = false
                holder.isUpdown.text = "否"
            }
        }
    }

    class CommodityListHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {
        /**
         * Each lazy lookup runs findViewById once, on first access, and caches the view.
         */
        val select by lazy { itemV.findViewById<View>(R.id.item_commodity_select) as ImageView }
        val commodityType by lazy { itemV.findViewById<TextView>(R.id.item_commodity_type) }
        val commodityTitle by lazy { itemV.findViewById<TextView>(R.id.item_commodity_title) }
        val commodityPrice by lazy { itemV.findViewById<TextView>(R.id.item_commodity_price) }
        val isUpdown by lazy { itemV.findViewById<View>(R.id.item_commodity_isUpdown) as TextView }
    }
}
