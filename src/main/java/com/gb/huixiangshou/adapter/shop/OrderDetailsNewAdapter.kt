/*
 * Shows the goods lines of a ShopBillDetailBean, one row per GoodsdetailBean, using the layout id
 * passed to BaseNewAdapter. Each row gets SBP005 as the name, SBP009 prefixed with x as the count,
 * and SBP017 as text.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.ShopBillDetailBean

/**
 * @ClassName OrderDetailsNewAdapter
 * @Description 订单详情新数据
 */

class OrderDetailsNewAdapter(layoutId: Int) : BaseNewAdapter<ShopBillDetailBean.GoodsdetailBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopBillDetailBean.GoodsdetailBean) {

        // Views are looked up by id on every bind rather than cached in the holder.
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_order_details_name).let {
                it.text = data.SBP005
            }
            findViewById<TextView>(R.id.item_order_details_count).let {
                // String concatenation, so a count of 3 shows as x3.
                it.text = "x" + data.SBP009
            }
            findViewById<TextView>(R.id.item_order_details_money).let {
                it.text = data.SBP017.toString()
            }

        }
    }
}
