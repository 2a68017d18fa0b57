/*
 * Each call builds a new StoreDetailsImgAdapter bound to the item_store_details_img row layout, so
 * callers never share one.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsImgAdapter

object StoreDetailsImgAdapterProvider : () -> StoreDetailsImgAdapter {
    override fun invoke(): StoreDetailsImgAdapter = StoreDetailsImgAdapter(R.layout.item_store_details_img)
}
