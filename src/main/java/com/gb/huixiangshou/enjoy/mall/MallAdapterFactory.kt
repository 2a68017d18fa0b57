/*
 * Factory object, called as a plain function, that returns a new ClassifiedGoodsAdapter on the
 * item_classified_goods row layout on every call.
 */
package com.gb.huixiangshou.enjoy.mall

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.mall.adapter.ClassifiedGoodsAdapter

/**
 * 商品列表适配器
 */
internal object MallAdapterFactory : () -> ClassifiedGoodsAdapter {
    override fun invoke(): ClassifiedGoodsAdapter {
        return ClassifiedGoodsAdapter(R.layout.item_classified_goods)
    }

}
