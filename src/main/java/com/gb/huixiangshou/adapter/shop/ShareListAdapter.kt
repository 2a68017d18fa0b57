/*
 * RecyclerView adapter that lists share records, one row per record, with name, start and update
 * dates, base count, ratio and a coloured bar sized by the ratio. setData replaces the backing
 * list and redraws every row. onBindViewHolder fills each row and wires three click targets. A row
 * click calls the constructor callback with the row view. The edit and delete icons call
 * onEditClick and onDelClick, which do nothing until assigned and are read at click time, so they
 * can be set at any point.
 */
package com.gb.huixiangshou.adapter.shop

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.ShareListBean

class ShareListAdapter(val onItemClickListener: (itemView: View) -> Unit) : RecyclerView.Adapter<ShareListAdapter.ShareListHolder>() {

    var datas: ArrayList<ShareListBean> = arrayListOf()

    var onEditClick: (ShareListBean) -> Unit = {}
    var onDelClick: (ShareListBean) -> Unit = {}

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    class ShareListHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val name: TextView by lazy { itemView1.findViewById<View>(R.id.name) as TextView }
        val starttime: TextView by lazy { itemView1.findViewById<View>(R.id.starttime) as TextView }
        val endtime: TextView by lazy { itemView1.findViewById<View>(R.id.endtime) as TextView }
        val share: TextView by lazy { itemView1.findViewById<View>(R.id.share) as TextView }

        val pie: TextView by lazy { itemView1.findViewById<View>(R.id.pie) as TextView }

        val edit: ImageView by lazy { itemView1.findViewById<View>(R.id.edit) as ImageView }
        val delete: ImageView by lazy { itemView1.findViewById<View>(R.id.delete) as ImageView }
        val view: View by lazy { itemView1.findViewById<View>(R.id.view) as View }
    }

    /**
     * Empties and refills the same list instance, then redraws all rows; an empty argument leaves
     * the list blank.
     */
    fun setData(data: List<ShareListBean>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareListHolder {
        return ShareListHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_list, parent, false))
    }

    override fun onBindViewHolder(holder: ShareListHolder, position: Int) {
        val info = datas[position]
        holder.itemView1.onClick {
            onItemClickListener(holder.itemView1)
        }
        holder.name.text = info.MemberName
        // Removes every "0:00:00" substring, so a value ending in " 0:00:00" keeps only its date
        // part plus a trailing space.
        val start = info.FirstEffective.replace("0:00:00", "")
        val endTime = info.LastEffective.replace("0:00:00", "")
        holder.starttime.text = "入股日期：${start} \u00a0 \u00a0 "
        holder.endtime.text = "更新日期：${endTime}"
        holder.pie.text = "赠送基数：${info.BaseNum}份"
        holder.share.text = "${info.Ratio}%"
        // Bar colour alternates by rowInex parity: 3 gives blue, 4 gives green.
        if (info.rowInex % 2 == 1) {
            holder.view.setBackgroundColor(Color.parseColor("#5DC5FD"))
        } else {
            holder.view.setBackgroundColor(Color.parseColor("#8BC34A"))
        }
        // bar width grows with the share ratio
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams(holder.itemView1.layoutParams))
        // Width is four pixels per ratio unit, so a ratio of 25 gives a 100 px bar; the new params
        // copy the item's margins.
        layoutParams.width = info.Ratio.toInt() * 4
        layoutParams.height = 25
        holder.view.layoutParams = layoutParams

        // Listeners are set again on every bind so a recycled holder reports its current record.
        holder.edit.setOnClickListener {
            onEditClick(info)
        }
        holder.delete.setOnClickListener {
            onDelClick(info)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }
}
