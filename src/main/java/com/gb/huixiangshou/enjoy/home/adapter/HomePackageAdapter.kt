/*
 * Binds product beans to rows that show only the product name and its retail price.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean

class HomePackageAdapter (layoutId: Int) :
    BaseNewAdapter<ProductBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {
        with(holder){

            itemView.findViewById<TextView>(R.id.item_home_package_name).text=data.productName
            // The price is wrapped as "(" + retailPrice + "元)", so a price of 99 shows as (99元).
            itemView.findViewById<TextView>(R.id.item_home_package_price).text="("+data.retailPrice+"元)"

        }
    }
}
