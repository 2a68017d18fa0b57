/*
 * Binds a photo grid item: a row with a real rowid shows its photo, while a row whose rowid is -1
 * shows the add placeholder.
 */
package com.gb.huixiangshou.enjoy.mine.adapter

import android.view.View
import android.widget.ImageView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.enjoy.bean.MemberPhotoListBean
import com.gb.huixiangshou.util.ui.loadUrl

class CardEditAdapter(layoutId: Int) : BaseNewAdapter<MemberPhotoListBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: MemberPhotoListBean) {
        // Both images' visibility is set in each branch because recycled views keep whatever state
        // the row they last showed left behind.
        if (data.rowid != -1) {
            holder.itemView.findViewById<ImageView>(R.id.img_item_card_edit).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_item_card_edit_add).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.img_item_card_edit).loadUrl(data.photourl)

        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_item_card_edit).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.img_item_card_edit_add).visibility = View.VISIBLE
        }

    }


}
