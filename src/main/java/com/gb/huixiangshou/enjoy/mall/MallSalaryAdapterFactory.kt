/*
 * Factory object whose every call returns a new SalaryAdapter on item_classified_goods_score, the
 * same row layout the welfare factory uses.
 */
package com.gb.huixiangshou.enjoy.mall

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.mall.adapter.SalaryAdapter

internal object MallSalaryAdapterFactory : () -> SalaryAdapter {
    override fun invoke(): SalaryAdapter {
        return SalaryAdapter(R.layout.item_classified_goods_score)
    }

}
