/*
 * Lists checkout modes, writing each CheckoutModeType's CC002 into the text view of the row layout
 * given to the constructor.
 */
package com.gb.huixiangshou.adapter.shop

import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.CheckoutModeType
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder

/**
 * @ClassName POSCCAdapter
 * @Description 结账方式列表
 */

class POSCCAdapter(layoutId: Int) : BaseNewAdapter<CheckoutModeType>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: CheckoutModeType) {
        holder.itemView.apply {
            // Uses the tv_item_notice_list id, so that layout must contain a TextView with this
            // id.
            findViewById<TextView>(R.id.tv_item_notice_list).apply {
                text = data.CC002
            }

        }
    }
}
