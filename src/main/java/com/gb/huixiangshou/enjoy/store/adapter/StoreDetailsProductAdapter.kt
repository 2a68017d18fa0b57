/*
 * Binds one product row of a store listing: picture, name, sold count, price, two optional bonus
 * badges and a plus button. BaseNewAdapter calls onBindViewHolder with each ProductBean. The plus
 * button raises that bean's number and then hands the bean to onPlusClick, which the owner sets to
 * react to the new count.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.util.ui.loadUrl

class StoreDetailsProductAdapter(layoutId: Int) : BaseNewAdapter<ProductBean>(layoutId) {
    /**
     * Defaults to a no-op, so until the owner assigns a handler a click only changes the count.
     */
    var onPlusClick: (ProductBean) -> Unit = {}
    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {
        val logo = holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_product_logo)
        // Only an empty address skips loading. Clearing the drawable keeps a reused row from
        // showing the previous product's picture.
        if (data.picAddress1 != "") {
            logo.loadUrl(data.picAddress1)
        } else {
            logo.setImageDrawable(null)
        }
        val name = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_name)
        name.text = data.productName
        val SellQty = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_SellQty)
        SellQty.text = "已售${data.sellQty}份"
        val RetailPrice = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_RetailPrice)
        RetailPrice.text = "￥${data.retailPrice}"

        // Both branches set visibility because rows are reused. Only a positive bonus shows the
        // badge: bonus 5 shows jia and "5积分", while 0 hides both views.
        if (data.bonus > 0) {
            val jia = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_jia)
            jia.visibility = View.VISIBLE

            val bonus = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_bonus)
            bonus.visibility = View.VISIBLE

            bonus.text = data.bonus.toString() + "积分"
        } else {
            val jia = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_jia)
            jia.visibility = View.GONE

            val bonus = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_bonus)
            bonus.visibility = View.GONE
        }

        // Same rule as bonus, applied to vBonus with its own separator jia2.
        if (data.vBonus > 0) {
            val jia2 = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_jia2)
            jia2.visibility = View.VISIBLE

            val vbonus = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_vbonus)
            vbonus.visibility = View.VISIBLE

            vbonus.text = data.vBonus.toString() + "糖果"
        } else {
            val jia2 = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_jia2)
            jia2.visibility = View.GONE

            val vbonus = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_vbonus)
            vbonus.visibility = View.GONE
        }

        val plus = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_product_plus)
        // The listener is replaced on every bind, so it acts on the bean currently shown. number
        // is raised on that bean before the callback, so the handler reads the new value.
        plus.setOnClickListener {
            ++data.number
            onPlusClick(data)
        }
    }
}
