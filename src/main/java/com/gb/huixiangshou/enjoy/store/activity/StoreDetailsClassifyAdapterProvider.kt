/*
 * Each call builds a new StoreDetailsClassifyAdapter bound to the item_store_details_classify row
 * layout, so callers never share one.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsClassifyAdapter

object StoreDetailsClassifyAdapterProvider : () -> StoreDetailsClassifyAdapter {
    override fun invoke(): StoreDetailsClassifyAdapter = StoreDetailsClassifyAdapter(R.layout.item_store_details_classify)
}
