/*
 * Lists notices with a title, message, edit button and delete button, and sends taps on both
 * buttons to one listener. setData replaces the whole list and redraws it. Each bind puts the
 * row's NoticeInfo into both buttons' tags, so the listener reads the item from the view it gets;
 * a delete tap first stores the row position in selectedPos.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.NoticeInfo

class NoticeListAdapter(val listener: (View) -> Unit) : RecyclerView.Adapter<NoticeListAdapter.NoticeListHolder>() {
    var datas = arrayListOf<NoticeInfo>()
    /**
     * Stays -1 until a delete button is tapped, then holds the position of the last row whose
     * delete was tapped.
     */
    var selectedPos = -1
    fun setData(data: List<NoticeInfo>) {
        // The list is cleared before copying, so passing datas itself would leave the list empty.
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeListHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_notice_list, parent, false)
        val holder = NoticeListHolder(view)

        // Listeners are attached once per holder; row data reaches them only through the tags set
        // in bind.
        holder.nticeEdit.onClick(listener)
        holder.nticeDel.onClick {
            // layoutPosition is read at tap time, so it gives the row's current place, not its
            // place at creation.
            selectedPos = holder.layoutPosition
            listener(holder.nticeDel)
        }
        return holder
    }

    override fun onBindViewHolder(holder: NoticeListHolder, position: Int) {

        val info: NoticeInfo = datas[position]
        holder.nticeTitle.text = info.title
        holder.nticeContent.text = info.msg
        // Tags are set again on every bind, so a recycled holder never hands out the previous
        // row's notice.
        holder.nticeEdit.tag = info
        holder.nticeDel.tag = info
    }

    override fun getItemCount(): Int = datas.size


    /**
     * Views are found on first access and then cached; a cast throws if an id is missing or has
     * another type.
     */
    class NoticeListHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val nticeContent: TextView by lazy { itemView1.findViewById<View>(R.id.item_notice_content) as TextView }
        val nticeTitle: TextView by lazy { itemView1.findViewById<View>(R.id.item_notice_title) as TextView }
        val nticeEdit: LinearLayout by lazy { itemView1.findViewById<View>(R.id.item_notice_edit) as LinearLayout }
        val nticeDel: LinearLayout by lazy { itemView1.findViewById<View>(R.id.item_notice__delete) as LinearLayout }
    }
}
