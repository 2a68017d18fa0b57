/*
 * Lets the user pick the shop's closing time. The picker is started with 20 and 0, and the choice
 * is stored in activity.endTime and shown in the end time view.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R

class EndTimeClickListener(private val activity: RegisteredMerchantNextActivity): View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectTime(20, 0).setOnTimePickListener { hour, minute ->
            activity.endTime = "$hour:$minute"
            activity.findViewById<TextView>(R.id.tv_registered_merchant_next_endTime).text = activity.endTime
        }
    }
}
