/*
 * Builds a ShopClassifyAdapter for the registration screen, and each invoke returns a new adapter.
 * The adapter's item callback stores ClassifyNo in activity.shopClassifyType, shows ClassifyName,
 * and dismisses activity.dialog when it is non-null.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ShopClassifyAdapter

class ShopClassifyAdapterFactory(val activity: RegisteredMerchantNextActivity) : () -> ShopClassifyAdapter {
    override fun invoke(): ShopClassifyAdapter{
        return ShopClassifyAdapter{
            activity.shopClassifyType = it.ClassifyNo
            activity.findViewById<TextView>(R.id.tv_registered_merchant_next_shopCategory).text = it.ClassifyName
            activity.dialog?.dismiss()
        }
    }
}
