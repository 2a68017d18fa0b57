/*
 * Lists packages by name, with an add button in the final row, and reports taps through the three
 * callbacks given by its owner. setData replaces the list and redraws it. Before a package tap or
 * long press is forwarded, the tapped item is stored in info, so a callback reads info to learn
 * which package was chosen.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PackageInfo

class PackageManagerAdapter(val onItemAddClickListener: (View) -> Unit,
                            val onItemClick: (View) -> Unit,
                            val onItemLongClick: (View) -> Unit) : RecyclerView.Adapter<PackageManagerAdapter.PackageManagerHolder>() {
    /**
     * Null until the first package row is tapped or long-pressed; after that it holds the last
     * package tapped.
     */
    var  info : PackageInfo ?= null
    var datas = ArrayList<PackageInfo>()

    fun setData(data: List<PackageInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageManagerAdapter.PackageManagerHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_package_manager, parent, false)
        return PackageManagerHolder(view)
    }

    override fun onBindViewHolder(holder: PackageManagerHolder, position: Int) {
        // The last position shows the "add" button instead of a package entry
        if(position != datas.size -1){
            val data = datas[position]
            holder.name.text = data.productName
            holder.imgAdd.visibility = View.GONE
            holder.name.visibility = View.VISIBLE
            holder.itemView1.onClick{
                info = data
                onItemClick(holder.itemView1)
            }
            holder.itemView1.setOnLongClickListener {
                info = data
                onItemLongClick(holder.itemView1)
                true
            }
        }else{
            holder.name.visibility = View.GONE
            holder.imgAdd.visibility = View.VISIBLE
            // Clearing both listeners stops a recycled holder that last showed a package from
            // still reporting that package when the add row is tapped.
            holder.itemView1.setOnClickListener(null)
            holder.itemView1.setOnLongClickListener(null)
            holder.imgAdd.onClick(onItemAddClickListener)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class PackageManagerHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1){
        val name : TextView by lazy { itemView1.findViewById(R.id.tv_title) as TextView }
        val imgAdd : ImageView by lazy { itemView1.findViewById(R.id.img_add_pm) as ImageView }
    }
}
