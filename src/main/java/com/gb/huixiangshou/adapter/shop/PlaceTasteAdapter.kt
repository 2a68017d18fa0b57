/*
 * Lists taste groups, with each row showing a group name and a flow layout of option tags built
 * from its posdi list. Tapping a tag writes that option's dI001 and dI002 into the group's
 * selectTasteNo and selectTasteName. The selection therefore lives on the POSDCBean objects held
 * in datas, not in the views, and survives row recycling. setData replaces the whole list and
 * redraws every row.
 */
package com.gb.huixiangshou.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.PosFood.POSDCBean
import com.gb.huixiangshou.model.PosFood.POSDCBean.POSDIBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class PlaceTasteAdapter : RecyclerView.Adapter<PlaceTasteAdapter.PlaceTasteHolder>() {
    var datas = ArrayList<POSDCBean>()

    fun setData(data: List<POSDCBean>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceTasteHolder {
        // With a null parent, the layout_ attributes on the XML root are not applied.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_place_taste, null)
        return PlaceTasteHolder(itemView)
    }

    override fun onBindViewHolder(holder: PlaceTasteHolder, position: Int) {
        val posdcBean = datas[holder.adapterPosition]

        holder.tv_place_taste.text = posdcBean.dC002

        // A new TagAdapter is built on every bind, so a recycled row always shows the tags of the
        // group now bound to it.
        holder.flow_place_taste_detail.adapter = object : TagAdapter<POSDIBean>(posdcBean.posdi) {
            override fun getView(parent: FlowLayout, position: Int, t: POSDIBean): View {
                val view1 = LayoutInflater.from(parent.context).inflate(R.layout.item_place_taste_detail, null) as TextView
                view1.text = t.dI002
                return view1
            }
        }

        // The listener is also replaced on every bind. The position it receives is the tag's index
        // within that group's posdi list.
        holder.flow_place_taste_detail.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // 以点击时的当前位置取数据
                val bean = datas[holder.adapterPosition]
                val posdiBean = bean.posdi[position]
                // Each tap overwrites both fields, so a group keeps only its most recent choice.
                bean.selectTasteNo = posdiBean.dI001
                bean.selectTasteName = posdiBean.dI002
                return true
            }
        })
    }

    override fun getItemCount() = datas.size

    class PlaceTasteHolder(val itemView1: View) : RecyclerView.ViewHolder(itemView1) {
        val tv_place_taste by lazy { itemView1.findViewById<View>(R.id.tv_place_taste) as TextView }
        val flow_place_taste_detail by lazy { itemView1.findViewById<View>(R.id.flow_place_taste_detail) as TagFlowLayout }
    }
}
