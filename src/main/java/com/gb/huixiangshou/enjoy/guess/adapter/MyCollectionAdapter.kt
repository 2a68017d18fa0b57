/*
 * Binds a collected product into a row: its first picture address or the default_commodity
 * drawable, its name and its cloudyno wrapped in the same label format as lottery rows.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MyCollectionBean
import com.gb.huixiangshou.util.ui.loadUrl

class MyCollectionAdapter(layoutId: Int) : BaseNewAdapter<MyCollectionBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MyCollectionBean) {
        // The empty-string test picks the image; this fallback is default_commodity, not the
        // default_img used by the lottery and message rows.
        if ("" != data.PicAddress1){
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_collection).loadUrl(data.PicAddress1)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_collection).setImageResource(R.drawable.default_commodity)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_collection_ProductName).text = data.ProductName
        holder.itemView.findViewById<TextView>(R.id.tv_item_my_collection_cloudyno).text = "第"+data.cloudyno+"云"
    }

}
