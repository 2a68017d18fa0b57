/*
 * Shows a RecyclerView list of taste detail entries in one shared item layout. Every position but
 * the last holds a dI002 name, and the last holds an add image. setData swaps in a new list and
 * redraws everything. Named rows react only to a long press, which first records the row's entry
 * in info and then calls onItemLongClick, so that callback reads the chosen entry from the
 * adapter.
 */
package com.gb.huixiangshou.adapter.taste

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CommodityTasteDetailInfo

class CommodityTasteDetailAdapter(
    val onItemAddClickListener: (View) -> Unit,
    val onItemLongClick: (View) -> Unit) : RecyclerView.Adapter<CommodityTasteDetailAdapter.CommodityTasteDetailHolder>() {
    var datas = ArrayList<CommodityTasteDetailInfo>()
    /**
     * Entry of the most recently long-pressed row; null until the first long press.
     */
    var info: CommodityTasteDetailInfo? = null

    fun setData(data: List<CommodityTasteDetailInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityTasteDetailHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_package_manager, parent, false)

        return CommodityTasteDetailHolder(view)
    }

    /**
     * For a list of two, position 0 shows its dI002 text and position 1 becomes the add row, so
     * the final element supplies no text of its own.
     */
    override fun onBindViewHolder(holder: CommodityTasteDetailHolder, position: Int) {
        // The last position is the "add" entry
        if (position != (datas.size - 1)) {
            val data = datas[position]
            holder.name.text = data.dI002
            holder.imgAdd.visibility = View.GONE
            holder.name.visibility = View.VISIBLE
            holder.itemView.setOnLongClickListener {
                info = data
                onItemLongClick.invoke(holder.itemView)
                // Returning true marks the long press as handled.
                true
            }

        } else {
            holder.name.visibility = View.GONE
            holder.imgAdd.visibility = View.VISIBLE
            // Removes any long-click handler left by an earlier named entry bound to this recycled
            // holder, so a long press on the add row reports nothing.
            holder.itemView.setOnLongClickListener(null)
            holder.imgAdd.onClick(onItemAddClickListener)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class CommodityTasteDetailHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * Each lazy lookup runs once per holder on first use and is reused across rebinds.
         */
        val name: TextView by lazy { itemView1.findViewById(R.id.name) as TextView }
        val imgAdd: ImageView by lazy { itemView1.findViewById(R.id.img_add_pm) as ImageView }
    }
}
