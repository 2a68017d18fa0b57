/*
 * Backs a RecyclerView list of taste entries, all inflated from the same item layout. setData
 * replaces the whole list and redraws it. Binding then shows every position but the last as a
 * named entry, and the last as an add button. Before a named entry's click or long-click callback
 * runs, the adapter stores that entry in info, so the callback can read from the adapter which
 * entry was hit.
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
import com.gb.huixiangshou.model.CommodityTasteInfo

class CommodityTasteAdapter(
    val onItemAddClickListener: (View) -> Unit,
    val onItemClick: (View) -> Unit,
    val onItemLongClick: (View) -> Unit) : RecyclerView.Adapter<CommodityTasteAdapter.CommodityTasteHolder>() {

    var datas = ArrayList<CommodityTasteInfo>()
    /**
     * Holds the entry of the most recently clicked or long-clicked row. It is null until the first
     * such event and is not reset by setData.
     */
    var info: CommodityTasteInfo? = null

    /**
     * Clears and refills the same list rather than replacing it, then asks for a full rebind
     * because no per-item change is tracked.
     */
    fun setData(data: List<CommodityTasteInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityTasteHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_package_manager, parent, false)
        return CommodityTasteHolder(view)
    }

    /**
     * With three items, positions 0 and 1 show their dC002 text while position 2 shows only the
     * add image, so the last element's data is never displayed; an empty list binds nothing.
     */
    override fun onBindViewHolder(holder: CommodityTasteHolder, position: Int) {
        // The last position is the "add" entry
        if (position != (datas.size - 1)) {
            val data = datas[position]
            holder.name.text = data.dC002
            holder.imgAdd.visibility = View.GONE
            holder.name.visibility = View.VISIBLE
            holder.itemView.onClick {
                info = data
                onItemClick.invoke(holder.itemView)
            }
            holder.itemView.setOnLongClickListener {
                info = data
                onItemLongClick.invoke(holder.itemView)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }

        } else {
            holder.name.visibility = View.GONE
            holder.imgAdd.visibility = View.VISIBLE
            // A recycled holder may still carry a named entry's handlers, so both are removed
            // here; otherwise tapping the add row would report a stale entry.
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
            holder.imgAdd.onClick(onItemAddClickListener)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class CommodityTasteHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * Looked up once, on first access, and reused on every later bind of this holder.
         */
        val name: TextView by lazy { itemView1.findViewById(R.id.name) as TextView }
        val imgAdd: ImageView by lazy { itemView1.findViewById(R.id.img_add_pm) as ImageView }
    }
}
