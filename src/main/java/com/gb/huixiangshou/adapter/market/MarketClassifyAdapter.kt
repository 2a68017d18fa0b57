/*
 * Shows purchase classifications as a single-selection RecyclerView list: the selected row gets
 * highlighted colors and taps on other rows are reported. setData replaces the rows, and a click
 * calls onItemClick, moves selectPosition and redraws every row so the old and new selections swap
 * colors.
 */
package com.gb.huixiangshou.adapter.market

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.ShopPurchaseClassify

class MarketClassifyAdapter(val onItemClick: (data: ShopPurchaseClassify) -> Unit) : RecyclerView.Adapter<MarketClassifyAdapter.MarketClassifyHolder>() {
    /**
     * setData copies the given rows into this list rather than keeping the caller's list.
     */
    var datas = ArrayList<ShopPurchaseClassify>()
    var context: Context? = null
    /**
     * Starts at 0, so the first row is highlighted; setData does not reset it, so the same index
     * stays selected after new data.
     */
    var selectPosition = 0
    fun setData(data: List<ShopPurchaseClassify>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketClassifyHolder {
        // Stored for the color lookups in onBindViewHolder, which rely on a holder having been
        // created first.
        context = parent.context
        return MarketClassifyHolder(LayoutInflater.from(context).inflate(R.layout.item_market_classify, parent, false))
    }

    override fun onBindViewHolder(holder: MarketClassifyHolder, position: Int) {
        val data = datas[holder.adapterPosition]
        holder.tvName.text = data.classifyName
        if (selectPosition == holder.adapterPosition) {
            holder.tvName.setTextColor(ContextCompat.getColor(context!!, R.color.app_main))
            holder.tvName.setBackgroundColor(ContextCompat.getColor(context!!, R.color.text_white))
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
            holder.tvName.setBackgroundColor(ContextCompat.getColor(context!!, R.color.background_gray))
        }
        holder.itemView.setOnClickListener {
            // Tapping the selected row does nothing; onItemClick runs before selectPosition
            // changes.
            if (holder.adapterPosition != selectPosition) {
                onItemClick.invoke(datas[holder.adapterPosition])
                selectPosition = holder.adapterPosition
                notifyDataSetChanged()
            }

        }

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class MarketClassifyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by lazy { itemView.findViewById<View>(R.id.tv_market_classify) as TextView }

    }
}
