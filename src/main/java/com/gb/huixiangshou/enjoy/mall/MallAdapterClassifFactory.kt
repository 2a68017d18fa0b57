/*
 * Factory object that builds a new HomeClassifyListAdapter on the item_home_classifylist row
 * layout each time it is invoked.
 */
package com.gb.huixiangshou.enjoy.mall

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.home.adapter.HomeClassifyListAdapter

/**
 * 分类列表适配器
 */
internal object MallAdapterClassifFactory : () -> HomeClassifyListAdapter {
    override fun invoke(): HomeClassifyListAdapter {
        return HomeClassifyListAdapter(R.layout.item_home_classifylist)
    }

}
