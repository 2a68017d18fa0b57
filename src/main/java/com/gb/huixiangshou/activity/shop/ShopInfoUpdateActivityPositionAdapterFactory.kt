/*
 * A singleton that creates a new PositionAdapter with the popup-list item layout each time it is
 * invoked.
 */
package com.gb.huixiangshou.activity.shop

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.PositionAdapter

/**
 * 弹框列表PositionAdapter创建
 */
object ShopInfoUpdateActivityPositionAdapterFactory : () -> PositionAdapter {
    override fun invoke(): PositionAdapter {
        return PositionAdapter(R.layout.item_popwin_welfare)
    }
}
