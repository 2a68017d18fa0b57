/*
 * Binds NoticeInfo items for the layout passed to the constructor, showing only each notice title;
 * the TextView is looked up again on every bind.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.NoticeInfo

class NoticeAdapter(layoutId: Int) : BaseNewAdapter<NoticeInfo>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: NoticeInfo) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_item_notice_list).text = data.title
        }
    }
}
