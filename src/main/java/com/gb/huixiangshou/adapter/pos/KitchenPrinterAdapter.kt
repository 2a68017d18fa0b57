/*
 * Lists KitchenPrinterInfo rows with single-choice selection. setData swaps in a new list and
 * rebinds it. A tap records the row in info and its index in selectedPos, then redraws everything
 * so the previously marked row reverts to the unselected icon. The chosen printer is read from
 * info afterwards.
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
import com.gb.huixiangshou.model.KitchenPrinterInfo

class KitchenPrinterAdapter:RecyclerView.Adapter<KitchenPrinterAdapter.KitchenPrinterHolder>(){
    var info:KitchenPrinterInfo?=null
    var datas=ArrayList<KitchenPrinterInfo>()
    var selectedPos=-1

    fun setData(data:List<KitchenPrinterInfo>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KitchenPrinterHolder {
        val inflater=LayoutInflater.from(parent.context)
        val view=inflater.inflate(R.layout.item_register_mobile,parent,false)
        return KitchenPrinterHolder(view)
    }

    override fun onBindViewHolder(holder: KitchenPrinterHolder, position: Int) {
        // This local shadows the info property. The click handler uses this.info to reach the
        // property.
        val info=datas[holder.adapterPosition]
        // The icon is reset before checking selection, because a recycled holder may still show
        // the selected drawable.
        holder.select.setImageResource(R.drawable.item_commodity_unselected)
        if (holder.adapterPosition==selectedPos){
            holder.select.setImageResource(R.drawable.item_commodity_selected)
        }
        holder.mode.text=info.pS002
        holder.type.text=info.pS004
        holder.classify.text=info.classifyName
        holder.itemView1.onClick {
            this.info=datas[holder.adapterPosition]
            val newPos=holder.adapterPosition
            // A full notifyDataSetChanged repaints both the old and the new selected rows.
            if (selectedPos!=newPos){
                selectedPos=newPos
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = datas.size


    class KitchenPrinterHolder(val itemView1:View):RecyclerView.ViewHolder(itemView1){
        /**
         * Each lookup runs once per holder, on first access, and is then cached.
         */
        val mode by lazy { itemView1.findViewById(R.id.item_item1) as TextView }
        val type by lazy { itemView1.findViewById(R.id.item_item2) as TextView }
        val classify by lazy { itemView1.findViewById(R.id.item_item3) as TextView }
        val select by lazy { itemView1.findViewById(R.id.item_select) as ImageView }
    }
}
