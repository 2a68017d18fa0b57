/*
 * Fills each cell of a review's photo grid by passing the photo's imgphoto to loadUrl on the
 * cell's ImageView. StoreDetailsCommentAdapter creates it for a review's listPhoto.
 */
package com.gb.huixiangshou.enjoy.store.adapter

import android.widget.ImageView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean
import com.gb.huixiangshou.util.ui.loadUrl

class StoreDetailsCommentItemAdapter(layoutId: Int)
    : BaseNewAdapter<ShopEvaluationBean.PhotoBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: ShopEvaluationBean.PhotoBean) {
        holder.itemView.findViewById<ImageView>(R.id.img_item_store_details_comment_item)
                .loadUrl(data.imgphoto)
    }

}
