/*
 * Binds one ordered product per row. It loads the product's first picture from its URL and fills
 * the name, price, quantity and two bonus labels from the product's fields.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.util.ui.loadUrl

class ShopOrderAdapter(layoutId: Int) : BaseNewAdapter<ProductBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {

        holder.itemView.findViewById<ImageView>(R.id.img_item_shop_order_img).loadUrl(data.picAddress1)

        holder.itemView.findViewById<TextView>(R.id.tv_item_shop_order_name).text = data.productName
        // The price is shown after a yuan sign as the field's plain string form, with no number
        // formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_item_shop_order_price).text = "￥" + data.retailPrice
        holder.itemView.findViewById<TextView>(R.id.tv_item_shop_order_Bonus).text = data.bonus.toString() + "积分"
        // Both bonus labels read the same bonus field; only the suffix differs.
        holder.itemView.findViewById<TextView>(R.id.tv_item_shop_order_VBonus).text = data.bonus.toString() + "糖果"
        holder.itemView.findViewById<TextView>(R.id.tv_item_shop_order_number).text = data.number.toString()
    }
}
