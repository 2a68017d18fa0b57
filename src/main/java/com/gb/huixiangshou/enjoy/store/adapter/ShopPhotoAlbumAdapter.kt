/*
 * Shows one shop photo per cell, loading it from its URL or falling back to a bundled default
 * image.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.ImageView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopPhotoBean
import com.gb.huixiangshou.util.ui.loadUrl

class ShopPhotoAlbumAdapter(layoutId: Int) : BaseNewAdapter<ShopPhotoBean.Photolist>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopPhotoBean.Photolist) {
        // Only an exact empty string selects the placeholder; any other value goes to loadUrl.
        // Setting the default explicitly also stops a recycled cell from showing its previous
        // photo.
        if (data.photourl != "")
            holder.itemView.findViewById<ImageView>(R.id.img_item_shop_photo_album).loadUrl(data.photourl)
        else
            holder.itemView.findViewById<ImageView>(R.id.img_item_shop_photo_album).setImageResource(R.drawable.default_img)
    }
}
