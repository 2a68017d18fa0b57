/*
 * Each call builds a new StoreDetailsProductAdapter bound to the item_store_details_product row
 * layout, so callers never share one.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsProductAdapter

object StoreDetailsProductAdapterProvider : () -> StoreDetailsProductAdapter {
    override fun invoke(): StoreDetailsProductAdapter = StoreDetailsProductAdapter(R.layout.item_store_details_product)
}
