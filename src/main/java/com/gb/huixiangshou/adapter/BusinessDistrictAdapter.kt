/*
 * Shows each business district as one line of text: on every bind, the row's TextView is looked up
 * from the item view and given the bean's circleName.
 */
package com.gb.huixiangshou.adapter

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.BusinessDistrictBean

class BusinessDistrictAdapter(layoutId: Int): BaseNewAdapter<BusinessDistrictBean>(layoutId) {
    override fun onBindViewHolder(holder: BaseViewHolder, data: BusinessDistrictBean) {
        var view = holder.itemView.findViewById<TextView>(R.id.tv_item_notice_list)
        view.text = data.circleName
    }
}
