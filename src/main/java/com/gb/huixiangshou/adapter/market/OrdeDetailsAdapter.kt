/*
 * Lists the lines of an order. Each row shows a POSSBPInfo entry's sbP005 as the name, sbP009 as a
 * count prefixed with "x", and a money figure cut down from sbP017. setData replaces the whole
 * list and redraws every row.
 */
package com.gb.huixiangshou.adapter.market

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.POSSBPInfo

class OrdeDetailsAdapter : RecyclerView.Adapter<OrdeDetailsAdapter.OrdeDetailsHolder>() {

    var datas = ArrayList<POSSBPInfo>()

    fun setData(data:List<POSSBPInfo>){
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdeDetailsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_orde_details, parent, false)
        return OrdeDetailsHolder(view)
    }

    /**
     * sbP017 needs at least two characters, or substring throws. For example, "12,345.678" is cut
     * to "12,345.6" and then becomes "12345.6".
     */
    override fun onBindViewHolder(holder: OrdeDetailsHolder, position: Int) {
        val data = datas[position]
        holder.name.text = data.sbP005
        holder.count.text = "x${data.sbP009}"
        // drop the last two characters and the thousands separators
        holder.money.text = data.sbP017.substring(0,data.sbP017.length-2).replace(",","")
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Each TextView is looked up on the first bind and then cached for the life of the holder.
     */
    class OrdeDetailsHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val name by lazy { itemView1.findViewById<View>(R.id.item_orde_details_name) as TextView }
        val count by lazy { itemView1.findViewById<View>(R.id.item_orde_details_count) as TextView }
        val money by lazy { itemView1.findViewById<View>(R.id.item_orde_details_money) as TextView }
    }
}
