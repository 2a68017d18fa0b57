/*
 * Each call builds a new StoreDetailsRecommendAdapter bound to the item_store_details_recommend
 * row layout, so callers never share one instance.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsRecommendAdapter

object StoreDetailsRecommendAdapterProvider : () -> StoreDetailsRecommendAdapter{
    override fun invoke(): StoreDetailsRecommendAdapter = StoreDetailsRecommendAdapter(R.layout.item_store_details_recommend)
}
