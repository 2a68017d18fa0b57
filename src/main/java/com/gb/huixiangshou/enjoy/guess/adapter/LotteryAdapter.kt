/*
 * Binds one lottery result bean into a list row: the product image or a fallback drawable, the
 * cloudyno label, the member name, both prices and a reveal time with its fractional part cut off.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GuessLotteryDataBean
import com.gb.huixiangshou.util.ui.loadUrl

class LotteryAdapter(layoutId: Int) : BaseNewAdapter<GuessLotteryDataBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: GuessLotteryDataBean) {
        // An empty productimg never reaches loadUrl; the row shows the bundled default_img
        // instead.
        if (data.productimg!="") holder.itemView.findViewById<ImageView>(R.id.img_item_lottery_img).loadUrl(data.productimg)
        else holder.itemView.findViewById<ImageView>(R.id.img_item_lottery_img).setImageResource(R.drawable.default_img)

        holder.itemView.findViewById<TextView>(R.id.tv_item_lottery_cloudyno).text = "第"+data.cloudyno+"云"
        holder.itemView.findViewById<TextView>(R.id.tv_item_lottery_membername).text = data.membername
        holder.itemView.findViewById<TextView>(R.id.tv_item_lottery_price).text = "出价："+ data.givesprice+"   商品价格："+data.goodsprice
        val timeStr = data.createdate
        // indexOf gives -1 when there is no dot, so the whole string is kept; for 10:05:07.250 the
        // dot sits at index 8 and the shown text becomes 10:05:07.
        val position = data.createdate.indexOf(".")
        //去掉时间中小数点及之后的部分
        val newTimeStr = if (position >= 0) timeStr.substring(0, position) else timeStr
        holder.itemView.findViewById<TextView>(R.id.tv_item_lottery_time).text = "揭晓时间："+newTimeStr
    }

}
