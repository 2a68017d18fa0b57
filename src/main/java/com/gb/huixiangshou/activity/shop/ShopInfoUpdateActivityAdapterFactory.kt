/*
 * Builds the industry-type list adapter, wiring its item clicks to a handler that reaches the
 * activity through this factory.
 */
package com.gb.huixiangshou.activity.shop

import com.gb.huixiangshou.adapter.ShopClassifyAdapter

/**
 * 店铺行业类型adapter类
 */
class ShopInfoUpdateActivityAdapterFactory(
        val activity: ShopInfoUpdateActivity
) : () -> ShopClassifyAdapter {

    override fun invoke(): ShopClassifyAdapter {
        return ShopClassifyAdapter(ShopInfoUpdateActivityClassifyClick(this))
    }

}
