/*
 * Shows AreaTypeInfo entries in a RecyclerView, one text row each with its ST002 value, reusing
 * the room row layout. setData loads the rows. A tap stores the entry and its ST002 on the
 * adapter, then calls the constructor listener. That listener gets only the row view, so it reads
 * the choice back from title and data.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.AreaTypeInfo

class NewRoomTypeAdapter(val onItemClickListener: (View) -> Unit) : RecyclerView.Adapter<NewRoomTypeAdapter.NewRoomTypeHolder>() {

    companion object {
        var title: String? = null
    }

    var title: String? = null

    var selectedPos = -1

    var datas: ArrayList<AreaTypeInfo> = ArrayList()
    var data: AreaTypeInfo? = null

    var onClick: (Int, AreaTypeInfo) -> Unit = { _: Int, _: AreaTypeInfo -> }

    /**
     * Replaces the whole list in place and redraws every row; an empty list gives zero rows.
     */
    fun setData(data: List<AreaTypeInfo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }


    /**
     * Returns the backing list itself, not a copy.
     */
    val data_2: List<AreaTypeInfo>
        get() = datas

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewRoomTypeAdapter.NewRoomTypeHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_pop_new_room, parent, false)
        return NewRoomTypeHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class NewRoomTypeHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {

        val name: TextView by lazy { itemView1.findViewById<View>(R.id.item_pop_new_room_name) as TextView }

    }


    override fun onBindViewHolder(holder: NewRoomTypeHolder, position: Int) {

        holder.itemView1.onClick {

            // Reads adapterPosition at tap time, so the stored entry follows the row even after
            // list changes.
            title = datas[holder.adapterPosition].ST002
            data=datas[holder.adapterPosition]
            // The fields are already set when this runs, so the listener sees the tapped entry.
            onItemClickListener(holder.itemView1)

        }
        val selectedPos = this.selectedPos
        val property = datas[position]
        holder.name.text = property.ST002

        holder.layoutPosition
    }
}
