/*
 * Factory object that returns a new WelfareAdapter on the item_classified_goods_score row layout
 * each time it is invoked.
 */
package com.gb.huixiangshou.enjoy.mall

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.mall.adapter.WelfareAdapter

/**
 * 福利适配器
 */
internal object MallWelfareAdapterFactory : () -> WelfareAdapter {
    override fun invoke(): WelfareAdapter {
        return WelfareAdapter(R.layout.item_classified_goods_score)
    }

}
