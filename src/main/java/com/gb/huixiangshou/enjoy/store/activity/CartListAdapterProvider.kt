/*
 * Each call builds a fresh CartListAdapter using the item_cart_list row layout.
 */
package com.gb.huixiangshou.enjoy.store.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.store.adapter.CartListAdapter

object CartListAdapterProvider : () -> CartListAdapter {
    override fun invoke(): CartListAdapter = CartListAdapter(R.layout.item_cart_list)
}
