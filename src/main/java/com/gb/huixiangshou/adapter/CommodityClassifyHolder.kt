/*
 * Holds the name and three price text views of a commodity classify row. They are looked up once
 * when the holder is built, so each bind by CommodityClassifyAdapter only sets text.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findTextView

class CommodityClassifyHolder(itemView:View):RecyclerView.ViewHolder(itemView){
    val name:TextView = itemView.findTextView(R.id.item_commodity_classify_name)
    val price:TextView = itemView.findTextView(R.id.item_commodity_classify_price)
    val discountPrice:TextView = itemView.findTextView(R.id.item_commodity_classify_discount_price)
    val realPrice:TextView = itemView.findTextView(R.id.item_commodity_classify_real_price)

}
