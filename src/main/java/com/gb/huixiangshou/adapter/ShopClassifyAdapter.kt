/*
 * Shows industry classifies in a RecyclerView, as headings or as tappable entries. setData
 * replaces the list and redraws every row. getItemViewType picks the row kind from ParentNo, and
 * onBindViewHolder uses that kind to show one of two TextViews in the same layout. Only child rows
 * get a click handler, which passes the row's entry to onItemClick.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.IndustryType

class ShopClassifyAdapter(val onItemClick: (IndustryType) -> Unit) : RecyclerView.Adapter<ShopClassifyAdapter.ShopClassifyHolder>() {
    var info: IndustryType? = null

    /**
     * setData clears and refills this same instance rather than reassigning it.
     */
    var datas=ArrayList<IndustryType>()

    class ShopClassifyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topClassifyName: TextView = itemView.findViewById(R.id.tv_top_shop_classify) as TextView
        val otherClassifyName: TextView = itemView.findViewById(R.id.tv_other_shop_classify) as TextView
    }

    fun setData(data: List<IndustryType>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ShopClassifyHolder, position: Int) {
        val type = datas.get(holder.adapterPosition)
        // A type 0 row (empty ParentNo) shows the heading TextView and hides the other with GONE
        // so it takes no space; a type 1 row does the reverse.
        if (getItemViewType(holder.adapterPosition) == 0) {
            holder.topClassifyName.visibility = View.VISIBLE
            holder.otherClassifyName.visibility = View.GONE
            holder.topClassifyName.text = type.ClassifyName

        } else {
            holder.topClassifyName.visibility = View.GONE
            holder.otherClassifyName.visibility = View.VISIBLE
            holder.otherClassifyName.text = type.ClassifyName
            holder.itemView.onClick {
                // Looked up again at click time, so the handler passes the entry at the holder's
                // position when tapped, not the one captured at bind.
                val type = datas.get(holder.adapterPosition)
                onItemClick(type)


            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopClassifyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop_classify, parent, false)
        return ShopClassifyHolder(view)
    }

    // 0 for top-level classifies (no parent), 1 for child classifies
    override fun getItemViewType(position: Int): Int {
        return if (datas[position].ParentNo.isEmpty()) 0 else 1
    }

}
