/*
 * On click, calls the fragment's selectTime with 20 and 0 and hands the pick to
 * EndTimePickListener.
 */
package com.gb.huixiangshou.fragment

import android.view.View

internal class EndTimeClickListener(val fragment: BusinessInformationFragment) :
  Function1<View, Unit> {
  override fun invoke(it: View) {
    fragment.selectTime(20, 0).setOnTimePickListener(EndTimePickListener(this))
  }
}
