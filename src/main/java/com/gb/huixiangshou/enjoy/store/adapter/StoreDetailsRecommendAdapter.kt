/*
 * Binds a recommended product tile with a picture and a name. Rows without a picture address show
 * the default_img drawable instead.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.util.ui.loadUrl

class StoreDetailsRecommendAdapter(layoutId: Int) : BaseNewAdapter<ProductBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ProductBean) {
        // Both branches set the image, so a reused tile never keeps the previous product's
        // picture. An empty picAddress1 gets the bundled placeholder rather than a blank view.
        if (data.picAddress1 != "") {
            val logo = holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_recommend_logo)
            logo.loadUrl(data.picAddress1)
        } else {
            val logo = holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_recommend_logo)
            logo.setImageResource(R.drawable.default_img)
        }
        val name = holder.itemView.findViewById<TextView>(R.id.tv_item_store_details_recommend_name)
        name.text = data.productName
    }
}
