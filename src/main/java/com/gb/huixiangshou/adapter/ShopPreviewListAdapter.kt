/*
 * Lists shop previews in a RecyclerView backed by a ShopInfo list. setData swaps in a new list and
 * then redraws every row. Each row inflates item_shop_preview, and onBindViewHolder fills only its
 * name TextView, from shopName.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.ShopInfo

class ShopPreviewListAdapter :
    RecyclerView.Adapter<ShopPreviewListAdapter.ShopPreviewListHolder>() {

    var datas=ArrayList<ShopInfo>()

    class ShopPreviewListHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        // Each view is found lazily on first access and then cached, so each lookup runs once per
        // holder rather than on every bind.
        val item_shop_preview_money: TextView by lazy { itemView1.findViewById(R.id.item_shop_preview_money) as TextView }
        val item_shop_preview_name: TextView by lazy { itemView1.findViewById(R.id.item_shop_preview_name) as TextView }
        val item_shop_preview_date: TextView by lazy { itemView1.findViewById(R.id.item_shop_preview_date) as TextView }
    }

    /**
     * The caller's list object is not kept; its elements are copied into datas after the old ones
     * are cleared.
     */
    fun setData(data: List<ShopInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopPreviewListHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_shop_preview, parent, false)
        return ShopPreviewListHolder(view)
    }

    override fun onBindViewHolder(holder: ShopPreviewListHolder, position: Int) {
        holder.item_shop_preview_name.text=datas[position].shopName
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
