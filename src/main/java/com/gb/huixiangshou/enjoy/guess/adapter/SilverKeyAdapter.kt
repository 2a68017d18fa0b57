/*
 * Binds one SilverKeyBean to a list row: a circular product image, member name, a price line with
 * only the amount coloured orange, the silver quantity, and a line joining the trimmed creation
 * time with a 第N场 label.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.SilverKeyBean
import com.gb.huixiangshou.util.ui.loadUrl
import de.hdodenhof.circleimageview.CircleImageView

class SilverKeyAdapter(layoutId: Int) : BaseNewAdapter<SilverKeyBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: SilverKeyBean) {
        // With a null URL no image call is made, so the view keeps whatever it already shows.
        if (data.productimg != null) {
            holder.itemView.findViewById<CircleImageView>(R.id.civ_item_silver_key_logo).loadUrl(data.productimg)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_silver_key_name).text = data.membername
        // With givesprice 12.5 the text is "   猜拆价格：12.5元" (13 chars); "：" sits at index 7, so the
        // span runs from 8 up to but not including 12, covering just "12.5".
        val text = "   猜拆价格：" + data.givesprice + "元"
        val spannableString = SpannableString(text)
        // colour the price between "：" and the trailing "元"
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF6901")),
            text.indexOf("：") + 1,
            text.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        holder.itemView.findViewById<TextView>(R.id.tv_item_silver_key_price).text = spannableString
        holder.itemView.findViewById<TextView>(R.id.tv_item_silver_key_guessqty).text = data.silverqty.toString()
        val createdate = data.createdate
        // Drops the last four characters, so a 10-character value keeps its first 6.
        val substring = createdate.substring(0, createdate.length - 4)
        holder.itemView.findViewById<TextView>(R.id.tv_item_silver_key_time).text =
            "猜拆时间：" + substring + "  " + "第" + data.cloudyno + "场"
    }

}
