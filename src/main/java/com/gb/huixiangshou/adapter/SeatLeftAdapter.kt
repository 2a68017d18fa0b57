/*
 * Shows a left-hand list that lets the user pick one area or one seat type. When mode is "area",
 * the rows are PosAreaInfo. In any other mode they are SeatTypeInfo. Clicking a row other than the
 * current one moves the highlight there. It also turns the row into a (code, type) pair, sends
 * that pair to onItemClick and redraws the list. setData replaces the rows but keeps
 * selectPosition. The highlight therefore stays on the same index after new data arrives.
 */
package com.gb.huixiangshou.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.PosAreaInfo
import com.gb.huixiangshou.model.SeatTypeInfo

class SeatLeftAdapter(val onItemClick:(String,String)->Unit): RecyclerView.Adapter<SeatLeftAdapter.SeatLeftHolder>() {
    /**
     * This is set when a holder is created. Binding uses it with !!, which relies on a holder
     * always being created before it is bound.
     */
    var context : Context?  =null
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    var selectPosition = 0
    var datas = arrayListOf<Any>()
    var mode = ""
    fun setData(data : List<Any>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatLeftHolder {
        context = parent.context
        val itemView : View = LayoutInflater.from(context).inflate(
            R.layout.item_market_classify, parent, false
        )
        return SeatLeftHolder(itemView)
    }

    override fun onBindViewHolder(holder: SeatLeftHolder, position: Int) {
        var i =  datas[holder.adapterPosition]
        // datas must hold PosAreaInfo when mode is "area" and SeatTypeInfo otherwise, or the cast
        // fails.
        if(mode == "area"){
            var obj = i as PosAreaInfo
            holder.tvName.text = obj.AF002
        }else {
            var obj = i as SeatTypeInfo
            holder.tvName.text = obj.ST002
        }
        if (selectPosition == holder.adapterPosition) {
            holder.tvName.setTextColor(ContextCompat.getColor(context!!, R.color.app_main))
            holder.tvName.setBackgroundColor(ContextCompat.getColor(context!!, R.color.text_white))
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context!!, R.color.text_black))
            holder.tvName.setBackgroundColor(ContextCompat.getColor(context!!, R.color.background_gray))
        }

        holder.itemView.setOnClickListener {
            if(holder.adapterPosition!=selectPosition) {
                selectPosition = holder.adapterPosition
                var areaCode = ""
                var type = ""
                // The row is classified by its shown text first. "全部" gives ("", "all") and "返回"
                // gives ("", "return"), whatever the mode.
                if(holder.tvName.text == "全部"){
                    type = "all"
                }else if(holder.tvName.text == "返回"){
                    type = "return"
                }
                else{
                    if(mode == "area"){
                        areaCode = (datas[holder.adapterPosition]as PosAreaInfo).AF001
                        type = "area"
                    }else if(mode=="type") {
                        areaCode = (datas[holder.adapterPosition] as SeatTypeInfo).ST001
                        type = "type"
                    }
                }

                onItemClick(areaCode, type)
                // The whole list is redrawn so both the old and the new highlighted rows pick up
                // their colours.
                notifyDataSetChanged()
            }
        }
    }


    override fun getItemCount(): Int {
        return datas.size
    }


    class SeatLeftHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by lazy { itemView.findViewById(R.id.tv_market_classify) as TextView }
    }
}
