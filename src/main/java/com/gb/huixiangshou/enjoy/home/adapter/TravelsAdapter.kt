/*
 * Binds one travel-note list row from a TouristListBean: a logo image, the title, a summary, the
 * view count and a trimmed timestamp.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.TouristListBean
import com.gb.huixiangshou.util.ui.loadUrl

class TravelsAdapter(layoutId: Int) : BaseNewAdapter<TouristListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: TouristListBean) {
        // Both branches set the image, so a recycled row never keeps the previous item's picture;
        // a null or empty url shows default_img.
        if (data.url.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.img_item_home_travels_list_logo)
                .setImageResource(R.drawable.default_img)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_item_home_travels_list_logo)
                .loadUrl(data.url)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_travels_list_title).text =
            data.title
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_travels_list_msg).text =
            data.breviary
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_travels_looknum).text =
            data.browseqty.toString()
        // Keeps only the text before the first '.', so "abc.123" becomes "abc". This relies on
        // inputrq containing a '.', because indexOf would otherwise return -1 and substring would
        // throw.
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_travels_data).text =
            data.inputrq.substring(0, data.inputrq.indexOf("."))
    }
}
