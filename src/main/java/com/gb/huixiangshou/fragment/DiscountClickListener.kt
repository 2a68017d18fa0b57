/*
 * A click handler that opens the fragment's discount picker and sets a DiscountPickListener to
 * receive the choice. It shares the two column lists and a result holder, which starts as an empty
 * string, with that listener.
 */
package com.gb.huixiangshou.fragment

import android.view.View
import kotlin.jvm.internal.Ref

internal class DiscountClickListener(val fragment: BusinessInformationFragment) :
  Function1<View, Unit> {
  override fun invoke(it: View) {
    val discount = Ref.ObjectRef<String>()
    discount.element = ""
    val firstData = ArrayList<String>()
    val secondData = ArrayList<String>()
    // first column lists 9 down to 1, second column 0 up to 9
    for (i in 0..9) {
      // Skipping i = 9 keeps 0 out of the first column, so that column has 9 entries while the
      // second has 10.
      if (i != 9) {
        firstData.add((9 - i).toString())
      }
      secondData.add(i.toString())
    }
    fragment.selectDiscount(firstData, secondData).setOnPickListener(
      DiscountPickListener(
        this, discount, firstData, secondData
      )
    )
  }
}
