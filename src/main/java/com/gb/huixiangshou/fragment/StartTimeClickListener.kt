/*
 * On click, calls the fragment's selectTime with 8 and 0 and hands the pick to
 * StartTimePickListener.
 */
package com.gb.huixiangshou.fragment

import android.view.View

internal class StartTimeClickListener(val fragment: BusinessInformationFragment) :
  Function1<View, Unit> {
  override fun invoke(it: View) {
    fragment.selectTime(8, 0).setOnTimePickListener(StartTimePickListener(this))
  }
}
