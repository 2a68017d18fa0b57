/*
 * Shows each CouponManagerInfo as a row inflated from item_card_details, loading headimg into the
 * round image and putting mS002 and getDate into two text views. setData swaps the whole list and
 * redraws every row. The holder finds each child view lazily, so each lookup runs once per holder,
 * on first access.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.model.CouponManagerInfo
import de.hdodenhof.circleimageview.CircleImageView

class CardDetailsAdapter : RecyclerView.Adapter<CardDetailsAdapter.CardDetailsHolder>() {

    /**
     * This list is public, so code can change it directly, but only setData also tells the
     * RecyclerView to redraw.
     */
    var datas = ArrayList<CouponManagerInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardDetailsHolder {
        val from = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        val itemView = from.inflate(R.layout.item_card_details, parent, false)
        return CardDetailsHolder(itemView)
    }

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(holder: CardDetailsHolder, position: Int) {
        val dataForPosition = datas[position]
        holder.head.loadImage(dataForPosition.headimg)
        holder.name.text = dataForPosition.mS002
        holder.data.text = dataForPosition.getDate
    }

    fun setData(data: List<CouponManagerInfo>) {
        this.datas.clear()
        this.datas.addAll(data)
        // Every row is redrawn because no item-level change is reported.
        notifyDataSetChanged()
    }

    class CardDetailsHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * The cast runs on first access and throws if the layout holds a view of another type
         * under this id.
         */
        val head by lazy { itemView1.findViewById<View>(R.id.item_card_details_head) as CircleImageView }
        val name by lazy { itemView1.findViewById<View>(R.id.item_card_details_name) as TextView }
        val details by lazy { itemView1.findViewById<View>(R.id.item_card_details_details) as TextView }
        val data by lazy { itemView1.findViewById<View>(R.id.item_card_details_data) as TextView }
    }
}
