/*
 * Handles a pick in the industry-type list: it stores the chosen type number on the activity,
 * shows the type name in the category field, then closes the activity's dialog if one is set.
 */
package com.gb.huixiangshou.activity.shop

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.IndustryType

/**
 * 选择行业分类点击事件
 */
class ShopInfoUpdateActivityClassifyClick(
        private val factory: ShopInfoUpdateActivityAdapterFactory
) : (IndustryType) -> Unit {

    override fun invoke(it: IndustryType) {
        factory.activity.shopClassifyType = it.ClassifyNo
        factory.activity.findViewById<TextView>(R.id.tv_registered_merchant_next_shopCategory).text =
                it.ClassifyName
        factory.activity.dialog?.dismiss()
    }

}
