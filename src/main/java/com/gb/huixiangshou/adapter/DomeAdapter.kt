/*
 * Shows a list of Commodity items, one inflated item_commodity1 row each, with a type label, a
 * product name, a retail price and a selection icon. setData swaps in a whole new list and redraws
 * every row. The icon is drawn from selectedPos, which starts at -1 so no row is highlighted.
 * Nothing in this class changes selectedPos, so any change must come from outside and be followed
 * by a redraw.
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
import com.gb.huixiangshou.common.findImageView
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.model.Commodity

class DomeAdapter : RecyclerView.Adapter<DomeAdapter.DomeHolder>() {

    /**
     * -1 matches no position, so every row shows the unselected icon until this is set.
     */
    var selectedPos = -1

    var datas: ArrayList<Commodity> = ArrayList()

    /**
     * Clears then refills the adapter's own list, so the caller's list object is not kept. An
     * empty input leaves zero rows.
     */
    fun setData(data: List<Commodity>) {
        this.datas.clear()
        this.datas.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DomeHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_commodity1, parent, false)
        return DomeHolder(itemView)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: DomeHolder, position: Int) {
        val data = datas[position]
        Log.e("dates", data.toString())
        // Both branches set an image, so a reused holder never keeps the icon from its last row.
        holder.select.setImageResource(if (position == selectedPos) R.drawable.item_commodity_selected else R.drawable.item_commodity_unselected)
        holder.commodityType.text = data.Classify_2
        holder.commodityTitle.text = data.ProductName
        holder.commodityPrice.text = data.RetailPrice.toString()

    }

    /**
     * Each view is looked up on first use and then cached, so findViewById runs at most once per
     * holder and field.
     */
    class DomeHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val select: ImageView by lazy { itemView.findImageView(R.id.iv_select) }
        val commodityType: TextView by lazy { itemView.findTextView(R.id.tv_commodity_type) }
        val commodityTitle: TextView by lazy { itemView.findTextView(R.id.tv_commodity_title) }
        val commodityPrice: TextView by lazy { itemView.findTextView(R.id.tv_commodity_price) }
        val isUpdown: TextView by lazy { itemView.findTextView(R.id.tv_commodity_is_updown) }
    }
}
