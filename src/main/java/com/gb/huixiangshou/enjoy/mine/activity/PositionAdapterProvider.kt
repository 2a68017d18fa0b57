/*
 * Returns a new PositionAdapter bound to the welfare popup item layout on each invoke call.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.PositionAdapter

internal object PositionAdapterProvider: () -> PositionAdapter{
    override fun invoke(): PositionAdapter {

        return PositionAdapter(R.layout.item_popwin_welfare)
    }

}
