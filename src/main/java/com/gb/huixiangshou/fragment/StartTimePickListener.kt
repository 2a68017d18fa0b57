/*
 * Stores the picked opening time on the fragment as hour and minute joined by a colon, for example
 * "08" and "00" give "08:00". It then shows that same string in the start business hours TextView.
 */
package com.gb.huixiangshou.fragment

import android.widget.TextView
import cn.qqtheme.framework.picker.TimePicker
import com.gb.huixiangshou.R

internal class StartTimePickListener(val owner: StartTimeClickListener) : TimePicker.OnTimePickListener {
  override fun onTimePicked(hour: String, minute: String) {
    owner.fragment.startTime = "$hour:$minute"
    val tv_shop_start_business_hours =
      owner.fragment.view!!.findViewById<TextView>(R.id.tv_shop_start_business_hours)
    tv_shop_start_business_hours.text = owner.fragment.startTime
  }
}
