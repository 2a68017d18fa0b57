/*
 * Each call builds a new ShopClassifyAdapter whose selection callback is a
 * ShopClassifySelectAction tied to this provider's fragment.
 */
package com.gb.huixiangshou.fragment

import com.gb.huixiangshou.adapter.ShopClassifyAdapter

internal class ShopClassifyAdapterProvider(val fragment: BusinessInformationFragment) :
  Function0<ShopClassifyAdapter> {
  override fun invoke(): ShopClassifyAdapter {
    return ShopClassifyAdapter(ShopClassifySelectAction(this))
  }
}
