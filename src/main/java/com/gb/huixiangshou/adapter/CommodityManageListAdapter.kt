/*
 * Lists commodities in a RecyclerView and keeps track of one selected row. The constructor's case
 * string decides which click handlers each row gets, whether the price is filled in, and whether
 * the up/down label replaces the price. setData swaps in a new list. A click stores the row in
 * selectedPos (and posi for some cases) and calls notifyDataSetChanged, so onBindViewHolder
 * redraws every row's selection icon.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.Commodity

//商品管理页RecyclerViewAdapter
class CommodityManageListAdapter(private val case: String) : RecyclerView.Adapter<CommodityManageListAdapter.CommodityManageListHolder>() {

    /**
     * Holds the clicked row's layout position, but only in the "商品管理" and "选择商品" cases. It stays
     * null until such a click.
     */
    var posi: Int? = null
    /**
     * -1 means no row is selected. Positions start at 0, so no row matches until a click sets
     * this.
     */
    var selectedPos: Int = -1
    var onClick: (position: Int, item: Commodity) -> Unit = { i: Int, item: Commodity -> }

    var datas = ArrayList<Commodity>()
    /**
     * Copies the items into datas instead of keeping the caller's list, then redraws every row.
     */
    fun setData(data: List<Commodity>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommodityManageListHolder, position: Int) {
        val commodity = datas[position]
        with(holder) {
            // Holders are recycled, so the icon is reset to unselected first. Without this, a
            // holder that last showed the selected row would keep its selected icon.
            select.setImageResource(R.drawable.item_commodity_unselected)
            if (layoutPosition == selectedPos) {
                select.setImageResource(R.drawable.item_commodity_selected)
            }
            commodityType.text = commodity.Classify_2
            commodityTitle.text = commodity.ProductName
            when (case) {
                "商品管理" -> {
                    // Only in "商品管理" is the price text set here. "选择商品" leaves it as the layout or
                    // an earlier bind left it.
                    commodityPrice.text = "" + commodity.RetailPrice.toString()
                }
                "选择商品" -> {

                }
                else -> {
                    if (case == "商品管理") {
                        commodityPrice.text = commodity.RetailPrice.toString()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityManageListHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Handlers are attached once per holder, not on every bind. They read layoutPosition when
        // clicked to find the row the holder shows at that moment.
        return CommodityManageListHolder(inflater.inflate(com.gb.huixiangshou.R.layout.item_commodity1, parent, false)).apply {
            itemView.onClick {
                // Clicking the row that is already selected changes nothing and skips the redraw.
                if (selectedPos != layoutPosition) {
                    selectedPos = layoutPosition//记录本次选定的item
                    notifyDataSetChanged()
                }
            }
            when (case) {
                "商品管理" -> {
                    itemView.onClick {
                        posi = layoutPosition
                        if (selectedPos != layoutPosition) {
                            selectedPos = layoutPosition//记录本次选定的item
                            notifyDataSetChanged()
                            Log.e("Position", "点击了" + this.layoutPosition)
                        }
                    }
                }
"选择商品" -> itemView.onClick {
    posi = layoutPosition
    if (selectedPos != layoutPosition) {
        selectedPos = layoutPosition
        notifyDataSetChanged()
        Log.e("Position", "点击了" + this.layoutPosition)
    }
}
"超值商品管理" -> {
    /*
     超值商品管理调用
     */
    val view = this.itemView.findViewById<TextView>(R.id.item_commodity_isUpdown)
    // Set once when the holder is created, so each row in "超值商品管理" keeps the label shown and the
    // price hidden.
    view.visibility = View.VISIBLE
    val view1 = this.itemView.findViewById<TextView>(R.id.item_commodity_price)
    view1.visibility = View.GONE
}
else -> {

}
}
}
}

override fun getItemCount(): Int {
    return datas.size
}

class CommodityManageListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lazy view runs its findViewById on first access and then reuses the result for that
     * holder.
     */
    val select by lazy { itemView.findViewById<ImageView>(R.id.item_commodity_select) }
    val commodityType by lazy { itemView.findViewById<TextView>(R.id.item_commodity_type) }
    val commodityTitle by lazy { itemView.findViewById<TextView>(R.id.item_commodity_title) }
    val commodityPrice by lazy { itemView.findViewById<TextView>(R.id.item_commodity_price) }
    val isUpdown by lazy { itemView.findTextView(R.id.item_commodity_isUpdown) }
}
}
