/*
 * Shows AreaInfo entries in a RecyclerView, one text row each with its AF002 value. setData loads
 * the rows. A tap stores the entry, its AF002 and its AF001 on the adapter, then calls the
 * constructor listener. That listener gets only the row view, so it reads the choice back from
 * these fields.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.AreaInfo

class NewRoomAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<NewRoomAdapter.NewRoomHolder>() {

    companion object {
        var title: String? = null
    }

    var pos: Int? = null
    var title: String? = null
    var af01: String? = null

    var selectedPos = -1

    var datas: ArrayList<AreaInfo> = ArrayList()
    var data: AreaInfo? = null

    var onClick: (Int, AreaInfo) -> Unit = { _: Int, _: AreaInfo -> }

    /**
     * Replaces the whole list in place and redraws every row; an empty list gives zero rows.
     */
    fun setData(data: List<AreaInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }


    /**
     * Returns the backing list itself, not a copy.
     */
    val data_2: List<AreaInfo>
        get() = datas

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewRoomAdapter.NewRoomHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_pop_new_room, parent, false)
        return NewRoomHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class NewRoomHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

        val name: TextView by lazy { itemView1.findViewById<View>(R.id.item_pop_new_room_name) as TextView }

    }


    override fun onBindViewHolder(holder: NewRoomHolder, position: Int) {

        holder.itemView1.onClick {

            // Uses adapterPosition at tap time, not the bound position, so the stored entry
            // matches the row's current place.
            data = datas?.get(holder.adapterPosition)

            title = datas[holder.adapterPosition].AF002
            af01 = datas[holder.adapterPosition].AF001

            // The fields are already set when this runs, so the listener sees the tapped entry.
            onItemClickListener(holder.itemView1)

        }
        val property = datas[position]
        holder.name.text = property.AF002

    }
}
