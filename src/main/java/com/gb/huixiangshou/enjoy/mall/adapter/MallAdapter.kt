/*
 * Renders the mall home as one row per category, each with a clickable name header and a
 * horizontal strip of that category's goods from goodslist. Clicks leave the adapter through two
 * callbacks: the header reports the whole MallBean to onAllClick, and a goods tile reports its
 * MallGoodsBean to onMallItemClick.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MallBean
import com.gb.huixiangshou.enjoy.bean.MallGoodsBean

class MallAdapter(layoutId: Int) : BaseNewAdapter<MallBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MallBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_mall_name).text = data.ClassifyName
        holder.itemView.findViewById<LinearLayout>(R.id.lin_item_mall_name).setOnClickListener {
            onAllClick.invoke(data)
        }
        if (data.goodslist != null) {
            // A new inner adapter and horizontal layout manager are created on every bind, rather
            // than reused from an earlier bind of this row.
            val malladapter = MallItemAdapter(R.layout.item_rv_item_mall_name)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_mall_name).layoutManager =
                    LinearLayoutManager(holder.convertView.context, LinearLayoutManager.HORIZONTAL, false)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_mall_name).adapter = malladapter
            malladapter.datas = data.goodslist
            malladapter.onItemClick = {
                onMallItemClick.invoke(it)
            }
        } else {
            // Clearing the adapter when goodslist is null keeps a recycled row from still showing
            // the previous category's goods.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_mall_name).adapter = null
        }

    }

    /**
     * Both callbacks default to no-op lambdas and are read when the click happens, so a handler
     * assigned after binding still receives the clicks.
     */
    var onAllClick: (MallBean) -> Unit = {}
    var onMallItemClick: (MallGoodsBean) -> Unit = {}


}
