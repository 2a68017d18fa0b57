/*
 * Binds each shop photo from a store's details to one ImageView. A non-empty PhotoUrl is passed to
 * loadUrl, and an empty one shows the bundled default_img.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.ImageView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.StoreDetailsBean
import com.gb.huixiangshou.util.ui.loadUrl

class StoreDetailsImgAdapter(layoutId: Int)
    : BaseNewAdapter<StoreDetailsBean.ShopPhoto>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: StoreDetailsBean.ShopPhoto) {
        if (data.PhotoUrl != "") {
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_img)
                    .loadUrl(data.PhotoUrl)
        } else {
            // Setting the default explicitly also clears any image left in a recycled cell.
            holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_img)
                    .setImageResource(R.drawable.default_img)
        }
    }

}
