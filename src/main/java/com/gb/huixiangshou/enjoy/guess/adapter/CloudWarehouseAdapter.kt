/*
 * Binds one GetGoodsBean to each list row, filling in the image, name, cloud number and shortened
 * creation date, then attaching click handlers. The three callback properties start as no-ops and
 * are read only when a tap happens, so the owner can assign them after rows are bound. The state
 * field decides which of two exclusive buttons is shown. "Y" shows the shelf button, and any other
 * value shows the obtained button.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.util.ui.loadUrl

class CloudWarehouseAdapter(layoutId: Int) : BaseNewAdapter<GetGoodsBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: GetGoodsBean) {
        // When productimg is null the image view is not touched here.
        if (data.productimg != null) {
            val imgShow = holder.itemView.findViewById<ImageView>(R.id.img_item_cloud_warehouse_img)
            imgShow.loadUrl(data.productimg)
        }

        val nameShow =
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_name).apply {
                text = data.productname
            }

        val cloudynoShow =
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_cloudyno).apply {
                text = "第" +
                        data.cloudyno + "云"
            }
        // Drop the last four characters of the creation date
        val time = data.createdate
        // createdate needs at least four characters, because a shorter string gives a negative end
        // index and substring throws. For example, a 12-character value gives endIndex 8 and keeps
        // characters 0 to 7.
        val endIndex = time.length - 4
        val time1 = time.substring(0, endIndex)

        val timeShow =
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_time).apply {
                text = "猜拆时间：$time1"
            }

        holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_expressDelivery)
            .setOnClickListener {
                onExpressDeliveryClick(data)
            }
        // Each branch sets the visibility of both views, because a bound row can come from either
        // state. Only the visible button gets a listener.
        if (data.state == "Y") {
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_Shelf).apply {
                visibility = View.VISIBLE
            }

            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_Obtained).apply {
                visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_Shelf)
                .setOnClickListener {
                    onShelfClick(data)
                }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_Shelf).apply {
                visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_Obtained).apply {
                visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_cloud_warehouse_Obtained)
                .setOnClickListener {
                    onObtainedClick(data)
                }
        }

    }

    /**
     * Callbacks receive the bean of the row that was tapped.
     */
    var onExpressDeliveryClick: (GetGoodsBean) -> Unit = {}
    var onShelfClick: (GetGoodsBean) -> Unit = {}
    var onObtainedClick: (GetGoodsBean) -> Unit = {}

}
