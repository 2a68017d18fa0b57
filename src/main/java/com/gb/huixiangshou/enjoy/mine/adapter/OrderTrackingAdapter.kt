/*
 * Fills one parcel-tracking row with the tracking number and carrier name, then either shows the
 * trace list or a placeholder. The trace list is a nested RecyclerView that gets a fresh
 * TrackAdapter and LinearLayoutManager on every bind, so rows share no trace state.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.KdOrderTracesBean

class OrderTrackingAdapter(@LayoutRes layoutId: Int) : BaseNewAdapter<KdOrderTracesBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: KdOrderTracesBean) {
        //显示订单追踪信息
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_item_order_tracking_trackingno).text = "快递单号：${data.LogisticCode}"
            findViewById<TextView>(R.id.tv_item_order_tracking_fastvend).text = "快递公司：${data.ShipperName}"

            //物流信息处理
            if (!data.Traces.isEmpty()) {
                // The placeholder is hidden here and shown in the else branch, so a recycled row
                // always matches its own data.
                findViewById<TextView>(R.id.tv_item_order_tracking_Reason).visibility = View.GONE
                //显示物流订单信息
                val adapter = TrackAdapter(R.layout.item_order_tracking_track)
                findViewById<RecyclerView>(R.id.rv_item_order_tracking).layoutManager = LinearLayoutManager(holder.convertView.context)
                findViewById<RecyclerView>(R.id.rv_item_order_tracking).adapter = adapter
                adapter.setDatas(data.Traces)
            } else {
                findViewById<TextView>(R.id.tv_item_order_tracking_Reason).visibility = View.VISIBLE
                // An empty Traces list leaves the nested list as it was and shows only this text.
                findViewById<TextView>(R.id.tv_item_order_tracking_Reason).text = "暂无轨迹信息"
            }
        }
    }

}
