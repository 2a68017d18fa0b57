/*
 * Lets the user pick the shop's opening time. The picker is started with 8 and 0, and the choice
 * is stored in activity.startTime and shown in the start time view.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R

class StartTimeClickListener(private val activity: RegisteredMerchantNextActivity): View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectTime(8, 0).setOnTimePickListener { hour, minute ->
            activity.startTime = "$hour:$minute"
            activity.findViewById<TextView>(R.id.tv_registered_merchant_next_startTime).text = activity.startTime
        }
    }
}
