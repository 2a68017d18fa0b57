/*
 * Stores the picked closing time on the fragment as hour and minute joined by a colon, for example
 * "20" and "30" give "20:30". It then shows that same string in the end business hours TextView.
 */
package com.gb.huixiangshou.fragment

import android.widget.TextView
import cn.qqtheme.framework.picker.TimePicker
import com.gb.huixiangshou.R

internal class EndTimePickListener(val owner: EndTimeClickListener) : TimePicker.OnTimePickListener {
  override fun onTimePicked(hour: String, minute: String) {
    owner.fragment.endTime = "$hour:$minute"
    val tv_shop_end_business_hours =
      owner.fragment.view!!.findViewById<TextView>(R.id.tv_shop_end_business_hours)
    tv_shop_end_business_hours.text = owner.fragment.endTime
  }
}
