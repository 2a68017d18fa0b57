/*
 * Turns a two-column discount pick into two values: a label shown in the shop discount view and a
 * decimal string stored in activity.shopDiscount.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.widget.TextView
import cn.qqtheme.framework.picker.DoublePicker
import com.gb.huixiangshou.R

class ShopDiscountPickListener(private val activity: RegisteredMerchantNextActivity,
                               private var discount: String,
                               private val firstData: ArrayList<String>,
                               private val secondData: ArrayList<String>): DoublePicker.OnPickListener {


    override fun onPicked(selectedFirstIndex: Int, selectedSecondIndex: Int) {
        // For example, picking "8" in the first column and "5" in the second shows 8.5折.
        discount = firstData[selectedFirstIndex] +"." +secondData[selectedSecondIndex] + "折"
        activity.findViewById<TextView>(R.id.tv_registered_merchant_next_ShopDiscount).text = discount
        // The same pick stores "0.85", because the two entries are concatenated after "0.".
        activity.shopDiscount = "0." + firstData[selectedFirstIndex] + secondData[selectedSecondIndex]
    }
}
