/*
 * Shows a list of CheckoutMode rows in a RecyclerView where the user picks one row. setData
 * replaces the backing list. Each bind fills three text views and a selection icon. Tapping a row
 * stores that row in info and its index in selectedPos, then redraws every row so that only one
 * icon appears selected. Callers read info to get the chosen mode.
 */
package com.gb.huixiangshou.adapter.pos

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.CheckoutMode

class CheckoutModeAdapter:RecyclerView.Adapter<CheckoutModeAdapter.CheckoutModeHolder>(){
    /**
     * Holds the last tapped row. It stays null until the first tap, and setData does not clear it.
     */
    var info:CheckoutMode?=null
    var datas=ArrayList<CheckoutMode>()
    /**
     * -1 means no row is selected. setData leaves this index unchanged.
     */
    var selectedPos=-1

    fun setData(data:List<CheckoutMode>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutModeHolder {
        val inflater=LayoutInflater.from(parent.context)
        val view=inflater.inflate(R.layout.item_register_mobile,parent,false)
        return CheckoutModeHolder(view)
    }

    override fun onBindViewHolder(holder: CheckoutModeHolder, position: Int) {
        val mode=datas[holder.adapterPosition]
        // Holders are reused, so the unselected icon is set first to clear any state left from an
        // earlier row.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if (holder.adapterPosition==selectedPos){
            holder.select.setImageResource(R.drawable.item_commodity_selected)
        }
        holder.mode.text=mode.cM002
        holder.classify.text=mode.cC002
        // For example, cM017 "1" shows 营业收入 (operating income). Any other value, null included,
        // shows 非营业收入.
        if ("1"==mode.cM017) holder.type.text="营业收入" else holder.type.text="非营业收入"
        holder.itemView1.onClick {
            info=datas[holder.adapterPosition]
            val newPos=holder.adapterPosition
            // Tapping the already selected row stores info again but skips the redraw.
            if (selectedPos!=newPos){
                selectedPos=newPos
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = datas.size


    class CheckoutModeHolder(val itemView1:View):RecyclerView.ViewHolder(itemView1){
        val mode by lazy { itemView1.findViewById(R.id.item_item1) as TextView }
        val type by lazy { itemView1.findViewById(R.id.item_item2) as TextView }
        val classify by lazy { itemView1.findViewById(R.id.item_item3) as TextView }
        val select by lazy { itemView1.findViewById(R.id.item_select) as ImageView }
    }
}
