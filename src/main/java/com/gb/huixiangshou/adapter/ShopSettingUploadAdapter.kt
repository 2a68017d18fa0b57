/*
 * Shows uploaded images from a list of strings passed to loadImage, each with a delete icon.
 * Tapping delete drops that row from data and then hands the tapped view to delListener.
 */
package com.gb.huixiangshou.adapter

import android.view.View
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick

class ShopSettingUploadAdapter(layoutId: Int, val delListener: (View) -> Unit) :
    BaseAdapter<String, ShopSettingUploadHolder>(layoutId) {
    override fun onCreateViewHolder(root: View): ShopSettingUploadHolder {
        val holder = ShopSettingUploadHolder(root)
        holder.delImg.onClick {
            // layoutPosition, the row's position as currently laid out, serves as both the removal
            // notice index and the removeAt index.
            notifyItemRemoved(holder.layoutPosition)
            data.removeAt(holder.layoutPosition)
            delListener.invoke(it)

        }
        return holder
    }

    override fun onBindViewHolder(holder: ShopSettingUploadHolder, data: String) {
        holder.uploadImg.loadImage(data)
    }

}
