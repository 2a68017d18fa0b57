/*
 * Each call builds a new StoreDetailsShoplabelAdapter bound to the item_store_details_shoplabel
 * row layout, so callers never share one instance.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsShoplabelAdapter

object StoreDetailsShoplabelAdapterProvider : () -> StoreDetailsShoplabelAdapter {
    override fun invoke(): StoreDetailsShoplabelAdapter = StoreDetailsShoplabelAdapter(R.layout.item_store_details_shoplabel)
}
