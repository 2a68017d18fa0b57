/*
 * Holds one upload row's image and delete icon, both looked up once when the holder is built.
 */
package com.gb.huixiangshou.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.findImageView

class ShopSettingUploadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val uploadImg: ImageView = itemView.findImageView(R.id.item_upload_img)
    val delImg: ImageView = itemView.findImageView(R.id.item_upload_del_img)
}
