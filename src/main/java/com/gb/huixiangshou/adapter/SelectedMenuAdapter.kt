/*
 * Holds a list of ShopInfo and supplies RecyclerView rows inflated from item_selected_menu.
 * setData swaps the whole list and triggers a full refresh, and getItemCount reports its size.
 * Each holder finds its five TextViews lazily on first use and keeps them while it is recycled.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.ShopInfo

class SelectedMenuAdapter : RecyclerView.Adapter<SelectedMenuAdapter.SelectedMenuHolder>() {
    /**
     * Backing list; adapter positions index straight into it.
     */
    var datas = ArrayList<ShopInfo>()
    // Replaces the list contents and refreshes the view
    fun setData(data: List<ShopInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMenuHolder {
        val from = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params apply.
        return SelectedMenuHolder(from.inflate(R.layout.item_selected_menu, parent, false))

    }

    override fun onBindViewHolder(holder: SelectedMenuHolder, position: Int) {
        // position lies below datas.size, since getItemCount returns that size.
        val shopBean = datas[position]
        holder.selected_menu_name.text
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Views are resolved from the inflated row once per holder and reused on later binds.
     */
    class SelectedMenuHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val selected_menu_name: TextView by lazy {
            itemView1.findViewById(R.id.selected_menu_name) as TextView
        }
        val selected_menu_count: TextView by lazy {
            itemView1.findViewById(R.id.selected_menu_count) as TextView
        }
        val selected_menu_model: TextView by lazy {
            itemView1.findViewById(R.id.selected_menu_model) as TextView
        }
        val selected_menu_tuicai: TextView by lazy {
            itemView1.findViewById(R.id.selected_menu_tuicai) as TextView
        }
        val selected_menu_flavor: TextView by lazy {
            itemView1.findViewById(R.id.selected_menu_flavor) as TextView
        }
    }
}
