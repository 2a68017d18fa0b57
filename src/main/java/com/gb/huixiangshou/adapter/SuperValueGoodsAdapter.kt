/*
 * Shows a list of mall products in a RecyclerView. setData replaces the whole list and redraws it.
 * Each row shows the classify name, the product name and a 是/否 mark taken from isUpDown. Tapping a
 * row stores that product in info and then calls the listener with the row view, so callers read
 * info inside the callback to learn which product was tapped.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.INV_MallProduct

class SuperValueGoodsAdapter(
        val onItemClickListener: (View) -> Unit
) : RecyclerView.Adapter<SuperValueGoodsAdapter.SuperValueGoodsHolder>() {

    var datas = ArrayList<INV_MallProduct>()
    var info: INV_MallProduct? = null
    fun setData(data: List<INV_MallProduct>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperValueGoodsHolder {
        return SuperValueGoodsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_super_value_goods, parent, false))
    }

    override fun onBindViewHolder(holder: SuperValueGoodsHolder, position: Int) {
        val data = datas[position]
        holder.item_super_value_goods_1.text = data.classifyName
        holder.item_super_value_goods_2.text = data.productName
        // Only the exact string "True" counts as selected; any other value, including null or
        // "true", shows 否 and unselected.
        if (data.isUpDown == "True") {
            holder.item_super_value_goods_3.isSelected = true
            holder.item_super_value_goods_3.text = "是"
        } else {
            holder.item_super_value_goods_3.isSelected = false
            holder.item_super_value_goods_3.text = "否"
        }
        holder.itemView1.onClick {
            // This is set before the listener runs so the callback sees the tapped product; it
            // keeps the last tapped item until the next tap.
            info = data
            onItemClickListener.invoke(holder.itemView1)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    class SuperValueGoodsHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val item_super_value_goods_1 by lazy { itemView.findTextView(R.id.item_super_value_goods_1) }
        val item_super_value_goods_2 by lazy { itemView.findTextView(R.id.item_super_value_goods_2) }
        val item_super_value_goods_3 by lazy { itemView.findTextView(R.id.item_super_value_goods_3) }
    }

}
