/*
 * Fills one list row from a TouristListBean: the logo is loaded from url, or set to the bundled
 * default_img drawable when url is null or empty, and the title and breviary text are written into
 * their TextViews.
 */
package com.gb.huixiangshou.enjoy.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.TouristListBean
import com.gb.huixiangshou.util.ui.loadUrl

//首页--资讯适配器
class NewsListAdapter(layoutId: Int) : BaseNewAdapter<TouristListBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: TouristListBean) {
        // Both branches set an image, so the ImageView never keeps an image from its earlier
        // state.
        if (!data.url.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.img_item_home_news_logo).loadUrl(data.url)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_item_home_news_logo)
                .setImageResource(R.drawable.default_img)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_news_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_item_home_news_msg).text = data.breviary
    }
}
