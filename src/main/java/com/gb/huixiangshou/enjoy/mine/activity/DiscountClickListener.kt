/*
 * Opens the activity's discount picker with an integer column and a decimal column, then passes
 * both lists to a ShopDiscountPickListener that handles the pick.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.view.View

internal class DiscountClickListener(private val activity: RegisteredMerchantNextActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        var discount: String = ""
        val integers = ArrayList<String>()
        val decimals = ArrayList<String>()
        // integers gets 9 down to 1 (nine entries, no 0), while decimals gets 0 up to 9.
        for (i in 0..9) {
            if (i != 9) {
                integers.add(("${9 - i}"))
            }
            decimals.add(("$i"))
        }
        activity.selectDiscount(integers, decimals)
                .setOnPickListener(ShopDiscountPickListener(activity, discount, integers, decimals))
    }
}
