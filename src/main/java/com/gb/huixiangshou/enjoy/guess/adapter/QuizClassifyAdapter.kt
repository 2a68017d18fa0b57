/*
 * Binds one shop classification into a row with its picture and ClassifyName, using a bundled
 * image for the entry whose ParentNo is "-1".
 */
package com.gb.huixiangshou.enjoy.guess.adapter

import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.util.ui.loadUrl

/**
 * 竞猜分类Adapter
 */

class QuizClassifyAdapter(layoutId: Int) :
    BaseNewAdapter<ShopClassifyListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopClassifyListBean) {
        // A ParentNo of "-1" marks the entry that gets the local quiz_all_classif drawable; every
        // other entry loads pictureurl even when it is empty.
        if (data.ParentNo!="-1"){
            holder.itemView.findViewById<ImageView>(R.id.img_item_quiz_classify).loadUrl(data.pictureurl)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_quiz_classify).setImageResource(R.drawable.quiz_all_classif)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_quiz_classify_name).text = data.ClassifyName
    }

}
