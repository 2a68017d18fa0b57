/*
 * Fills the single image of a card row from a MemberPhotoListBean, either loading its photo URL or
 * falling back to a bundled drawable.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.widget.ImageView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberPhotoListBean
import com.gb.huixiangshou.util.ui.loadUrl

class MyCardAdapter(layoutId:Int):BaseNewAdapter<MemberPhotoListBean>(layoutId){
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberPhotoListBean) {
        // Only a null photourl shows R.drawable.logo; an empty string still goes to loadUrl.
        if(data.photourl!=null) {
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_card).loadUrl(
                data.photourl
            )
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_item_my_card).setImageResource(R.drawable.logo)
        }
    }
}
