/*
 * Shows commodity entries in a RecyclerView as "name X dosage" rows, except that the row at the
 * last index shows an add button instead of that entry's text. Callers fill the list through
 * setData. Before calling the matching callback with the row view, a tap stores the entry in info
 * and a long press stores it in deleinfo, so callbacks read the chosen entry from these fields. An
 * empty list yields no rows and no add button.
 */
package com.gb.huixiangshou.adapter.packagemanagement

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CommodityInfo

class PackageGoodsAdapter(val onItemAddClickListener: (View) -> Unit, val onItemClick: (View) -> Unit,val onItemLongClick:(View)->Unit) : RecyclerView.Adapter<PackageGoodsAdapter.PackageGoodsHolder>() {

    var datas: ArrayList<CommodityInfo> = arrayListOf() //数据资源
    var info: CommodityInfo? = null
    var deleinfo: CommodityInfo? = null
    /**
     * Copies the given list into datas, so later changes to the caller's list are not seen, then
     * rebinds every row.
     */
    public fun setData(data: List<CommodityInfo>) {
        datas.clear()
        datas.addAll(data)
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageGoodsHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_package_manager, parent, false)

        return PackageGoodsHolder(v)
    }

    override fun onBindViewHolder(holder: PackageGoodsHolder, position: Int) {
        // The last position shows the "add" button instead of an item
        if (position == datas.size - 1) {
            holder.name.visibility = View.GONE
            holder.imgAdd.visibility = View.VISIBLE
            holder.imgAdd.onClick(onItemAddClickListener)
            // Holders are recycled, so a holder last bound to an entry would still fire its tap
            // and long-press callbacks unless they are cleared here.
            holder.itemView1.setOnClickListener(null)
            holder.itemView1.setOnLongClickListener(null)


        } else {
            val data = datas[position]
            holder.imgAdd.visibility = View.GONE
            holder.name.visibility = View.VISIBLE
            holder.name.text = data.productName+ " X " + data.dosage
            // info is assigned before the callback runs, so the callback can read the tapped entry
            // from the adapter.
            holder.itemView1.onClick { info = data;onItemClick.invoke(holder.itemView1) }
            // Returning true consumes the long press, so no tap is delivered after it.
            holder.itemView1.setOnLongClickListener { deleinfo=data;onItemLongClick.invoke(holder.itemView1);true}
        }

    }

    override fun getItemCount(): Int = datas.size
    class PackageGoodsHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        /**
         * The view lookup runs on first access and is then cached for the holder's lifetime.
         */
        val name: TextView by lazy { itemView1.findViewById<View>(R.id.pm_name) as TextView }
        val imgAdd: ImageView by lazy { itemView1.findViewById<View>(R.id.img_add_pm) as ImageView }

    }
}
