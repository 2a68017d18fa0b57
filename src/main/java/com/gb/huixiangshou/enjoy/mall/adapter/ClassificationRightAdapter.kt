/*
 * Binds each subcategory tile in the right-hand pane to its name and its picture, which is loaded
 * from pictureurl through the loadUrl extension.
 */
package com.gb.huixiangshou.enjoy.mall.adapter

import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.util.ui.loadUrl

class ClassificationRightAdapter(layoutId: Int) : BaseNewAdapter<ShopClassifyListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {

        // An empty URL shows the bundled default image instead, so a recycled tile never keeps the
        // previous item's picture.
        if (data.pictureurl != "") {
            holder.itemView.findViewById<ImageView>(R.id.img_item_classification_right_img).loadUrl(data.pictureurl)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_item_classification_right_img).setImageResource(R.drawable.default_img)
        }

        holder.itemView.findViewById<TextView>(R.id.tv_item_classification_right_name).text = data.ClassifyName
    }

}
