/*
 * Binds each quiz product card from a GoodsListByConditionBean: the picture, labelled text fields,
 * and a progress bar of guessqty against ManyBuy. A tap on the card's button is passed to
 * onQuizClick, which the owner assigns.
 */
package com.gb.huixiangshou.enjoy.quiz.adapter

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.util.ui.loadUrl

class QuizAdapter(layoutId: Int): BaseNewAdapter<GoodsListByConditionBean>(layoutId) {
    var onQuizClick:((GoodsListByConditionBean)->Unit)={}
    override fun onBindViewHolder(holder: BaseViewHolder, data: GoodsListByConditionBean) {

        // A null or empty PicAddress1 shows the default image; the !! below relies on the null
        // check in this condition.
        if (data.PicAddress1!=null && data.PicAddress1!=""){
             holder.itemView.findViewById<ImageView>(R.id.img_item_quiz_PicAddress1).loadUrl(data.PicAddress1!!)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_quiz_PicAddress1).setImageResource(R.drawable.default_img)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_cloudyno).text="第"+data.cloudyno+"云"
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_ProductName).text=data.ProductName
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_price).text="价值：￥"+data.RetailPrice +"~"+data.StanPurPrice
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_rq).text ="人气："+data.totalguessqty
        // guessqty is converted to a Float so the quotient keeps its fraction. For example, 30
        // guesses with ManyBuy 120 give 0.25 × 100 = 25.0, and toInt sets the bar to 25.
        val progress = ( data.guessqty.toFloat() /data.ManyBuy)*100
        holder.itemView.findViewById<ProgressBar>(R.id.prb_item_quiz_progress).progress=progress.toInt()

        holder.itemView.findViewById<Button>(R.id.btn_item_quiz).setOnClickListener {
              this.onQuizClick(data)
        }
    }
}
