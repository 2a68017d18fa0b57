/*
 * Binds a ProductBean to a row, with its image from picAddress1 and productName as the label.
 * Tapping the row's buy button passes that product to onBuyClick, which callers assign and which
 * does nothing by default.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.util.ui.loadUrl

//商品列表
class OperationCenterAdapter(layoutId: Int) : BaseNewAdapter<ProductBean>(layoutId) {

    // 提供购买点击事件
    var onBuyClick: (ProductBean) -> Unit = {}

    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {
        holder.itemView.findViewById<ImageView>(R.id.img_item_operation_center_img)
            .loadUrl(data.picAddress1)
        holder.itemView.findViewById<TextView>(R.id.tv_item_operation_center_name).text =
            data.productName
        // The listener captures this data, and setting it replaces any earlier listener, so a tap
        // reports the product from the latest bind.
        holder.itemView.findViewById<Button>(R.id.btn_item_operation_center_ljgm)
            .setOnClickListener {
                onBuyClick(data)
            }
    }
}
