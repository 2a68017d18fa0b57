/*
 * Renders one KdOrderTracesBean.Trace per row, putting its station text and its time into two
 * TextViews of the given layout.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.KdOrderTracesBean

class TrackAdapter(layoutId: Int) : BaseNewAdapter<KdOrderTracesBean.Trace>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: KdOrderTracesBean.Trace) {



        holder.itemView.findViewById<TextView>(R.id.tv_item_order_tracking_AcceptStation).text = data.AcceptStation
        holder.itemView.findViewById<TextView>(R.id.tv_item_order_tracking_AcceptTime).text = data.AcceptTime
        // Set on every bind, so a recycled row never keeps another visibility for this view; no
        // item hides it here.
        holder.itemView.findViewById<View>(R.id.view_item_order_tracking).visibility = View.VISIBLE


    }
}
