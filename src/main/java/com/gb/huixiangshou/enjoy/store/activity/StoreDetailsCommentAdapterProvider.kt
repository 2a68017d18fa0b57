/*
 * Each call builds a new StoreDetailsCommentAdapter bound to the item_store_details_comment row
 * layout, so callers never share one.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsCommentAdapter

object StoreDetailsCommentAdapterProvider : () -> StoreDetailsCommentAdapter {
    override fun invoke(): StoreDetailsCommentAdapter = StoreDetailsCommentAdapter(R.layout.item_store_details_comment)
}
