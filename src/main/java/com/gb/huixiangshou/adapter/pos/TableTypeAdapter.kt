/*
 * Lists POSQTBean table types by typename, inflating item_pop_new_room for each row. setData
 * replaces the whole list and redraws it. A tap on a row stores that bean in data and its typename
 * in the instance's title. It then calls onClick with the bean and, last, the constructor's
 * onItemClickListener with the row view.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.POSQTBean

class TableTypeAdapter(val onItemClickListener : (View) -> Unit) : RecyclerView.Adapter<TableTypeAdapter.TableTypeHolder>() {
    var selectedPos = -1
    var datas = ArrayList<POSQTBean>()
    var onClick: (POSQTBean) -> Unit = {}
    /**
     * Holds the bean of the last tapped row. It stays null until a row is tapped, and setData does
     * not clear it.
     */
    var data : POSQTBean?= null
    var title: String? = null
    companion object {
        var title: String? =null
    }

    fun setData(data: List<POSQTBean>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    // Renamed on the JVM so it does not clash with the getter of the data property
    @JvmName("getData_2")
    fun getData(): List<POSQTBean> {
        return datas
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableTypeHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.item_pop_new_room, parent, false)
        return TableTypeHolder(view)
    }

    override fun onBindViewHolder(holder: TableTypeHolder, position: Int) {
        val pos = selectedPos
        val bean = datas[position]

        // The listener is set on every bind so that it captures the bean for the holder's current
        // position, not the one the holder was first bound to.
        holder.itemView1.onClick {
            data = bean
            title = bean.typename
            onClick(bean)
            onItemClickListener(holder.itemView1)
        }

    holder.name.text = bean.typename
    holder.apply {
        val h = layoutPosition
    }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    class TableTypeHolder(itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val itemView1 = itemView1
        val name: TextView by lazy { this.itemView1.findViewById<View>(R.id.item_pop_new_room_name) as TextView }
    }
}
