/*
 * A no-argument factory that builds a new SpecAdapter with the item_spec layout on each call.
 */
package com.gb.huixiangshou.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.commodity.SpecAdapter

object SpecAdapterProvider : () -> SpecAdapter {
    override fun invoke(): SpecAdapter = SpecAdapter(R.layout.item_spec)
}
