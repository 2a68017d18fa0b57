/*
 * Binds category beans to rows as an icon plus the ClassifyName text, with the icon taken from one
 * of three sources.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.util.ui.loadUrl

class HomeClassifyListAdapter (layoutId: Int) :
    BaseNewAdapter<ShopClassifyListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {
        with(holder){
            // A bean with both ClassifyNo and ParentNo equal to "-1" gets the bundled home_all
            // drawable, and its pictureurl is ignored.
            if(data.ClassifyNo=="-1"&&data.ParentNo=="-1"){
                itemView.findViewById<ImageView>(R.id.img_item_home_classifylist_img).setImageResource(R.drawable.home_all)
            }else {
                // Otherwise a null or empty pictureurl falls back to default_img, and this check
                // keeps the !! below from meeting null.
                if (!data.pictureurl.isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.img_item_home_classifylist_img)
                        .loadUrl(data.pictureurl!!)
                } else {
                    itemView.findViewById<ImageView>(R.id.img_item_home_classifylist_img)
                        .setImageResource(R.drawable.default_img)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_item_home_classifylist_name).text=data.ClassifyName
        }
    }

}
