/*
 * Binds one GuessingGoodsBean per row. It shows the product image or a default picture, a header
 * with the cloud number and product name, the total guess count, and the remaining count with the
 * number highlighted in red. A button sends the row's bean to onJCClick, which is read at tap time
 * and defaults to a no-op.
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GuessingGoodsBean
import com.gb.huixiangshou.util.ui.loadUrl

class GuessingAdapter(layoutId: Int) : BaseNewAdapter<GuessingGoodsBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: GuessingGoodsBean) {
        // Both branches set the image view, so an empty address falls back to default_commodity.
        if (data.PicAddress1 != "") {
            val imgShow = holder.itemView.findViewById<ImageView>(R.id.img_item_guessing_img)
            imgShow.loadUrl(data.PicAddress1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_item_guessing_img)
                .setImageResource(R.drawable.default_commodity)
        }
        val nameShow = holder.itemView.findViewById<TextView>(R.id.tv_item_guessing_name).apply {
            text = "第" + data.cloudyno + "云      " + data.ProductName
        }
        val quantityShow =
            holder.itemView.findViewById<TextView>(R.id.tv_item_guessing_guessqty).apply {
                text = "猜拆总人数：" + data.guessqty + "人"
            }
        // For leftguessqty 5 the text is "还缺5人开奖", which has length 6. The span start is
        // indexOf("缺") + 1 = 2 and the end is 6 − 3 = 3, so only "5" is coloured. Multi-digit
        // counts widen the span the same way.
        val surplusShow = "还缺" + data.leftguessqty+"人开奖"
        val spannableString = SpannableString(surplusShow)
        // Highlight the missing count between "缺" and "人开奖"
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#CF262B")),
            surplusShow.indexOf("缺") + 1,
            surplusShow.length - 3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val surplusShow1 =
            holder.itemView.findViewById<TextView>(R.id.tv_item_guessing_leftguessqty).apply {
                text = spannableString
            }
        // The listener calls onJCClick with this row's bean.
        holder.itemView.findViewById<Button>(R.id.btn_item_guessing_ljjc)
            .setOnClickListener {
                onJCClick(data)
            }
    }

    var onJCClick: (GuessingGoodsBean) -> Unit = {}
}
