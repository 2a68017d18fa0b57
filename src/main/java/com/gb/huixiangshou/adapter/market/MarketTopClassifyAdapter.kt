/*
 * Shows each ShopPurchaseClassify entry as a row with its classifyName and a marker that is
 * visible only on the row at selectPosition. setData replaces the whole list and redraws it.
 * Tapping a different row reports that entry through onItemClick, moves selectPosition to it and
 * rebinds every row so the marker moves.
 */
package com.gb.huixiangshou.adapter.market

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.ShopPurchaseClassify

class MarketTopClassifyAdapter(val onItemClick :(ShopPurchaseClassify)->Unit ) : RecyclerView.Adapter<MarketTopClassifyAdapter.MarketTopClassifyHolder>() {

    var datas = ArrayList<ShopPurchaseClassify>()
    /**
     * Index of the marked row; it starts at 0, so the first row is marked before any tap.
     */
    var selectPosition:Int = 0;
    /**
     * Applied only in onCreateViewHolder, so it must be set before rows are inflated; views that
     * already exist keep their old minimum width.
     */
    var itemWidth:Int = 0;

    fun setData(data:List<ShopPurchaseClassify>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketTopClassifyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_market_top_classify, parent, false)
        view.minimumWidth = itemWidth
        return MarketTopClassifyHolder(view);
    }

    override fun onBindViewHolder(holder: MarketTopClassifyHolder, position: Int) {
        val data = datas[holder.adapterPosition]
        holder.tvName.text = data.classifyName;
        if (selectPosition == holder.adapterPosition){
            holder.viewSelect.visibility = View.VISIBLE
        }else{
            holder.viewSelect.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // Tapping the row that is already marked does nothing, so onItemClick fires only when
            // the selection changes. The callback runs before selectPosition is updated.
            if (holder.adapterPosition!=selectPosition) {
                onItemClick.invoke(datas[holder.adapterPosition])
                selectPosition = holder.adapterPosition
                // A full redraw is needed because both the old row and the new row must change
                // their marker visibility.
                notifyDataSetChanged()
            }
        }
    }
    override fun getItemCount(): Int {
        return datas.size
    }

    class MarketTopClassifyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by lazy {  itemView.findViewById<View>(R.id.tv_market_top_classify) as TextView }
        val viewSelect by lazy { itemView.findViewById<View>(R.id.view_top_classify_select) }
    }
}
