/*
 * Turns the two picker indices into a discount label, shown in the shop discount TextView, and a
 * decimal string stored on the fragment.
 */
package com.gb.huixiangshou.fragment

import android.widget.TextView
import cn.qqtheme.framework.picker.DoublePicker
import com.gb.huixiangshou.R
import kotlin.jvm.internal.Ref

internal class DiscountPickListener(
  val owner: DiscountClickListener,
  val discount: Ref.ObjectRef<String>,
  val firstData: ArrayList<String>,
  val secondData: ArrayList<String>
) : DoublePicker.OnPickListener {
  override fun onPicked(selectedFirstIndex: Int, selectedSecondIndex: Int) {
    // Example: indices 1 and 5 select "8" and "5", which gives the label "8.5折".
    discount.element = "${firstData[selectedFirstIndex]}.${secondData[selectedSecondIndex]}折"
    val tv_shop_discount =
      owner.fragment.view!!.findViewById<TextView>(R.id.tv_shop_discount)
    tv_shop_discount.text = discount.element
    // With the same picks, this stores "0.85". The first column never holds 0, so the value is
    // always between 0.10 and 0.99.
    owner.fragment.shopDiscount = "0.${firstData[selectedFirstIndex]}${secondData[selectedSecondIndex]}"
  }
}
