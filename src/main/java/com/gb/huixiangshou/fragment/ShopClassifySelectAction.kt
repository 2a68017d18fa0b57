/*
 * Handles the choice of an industry type. It records the type's ClassifyNo as the fragment's
 * shopClassifyType and shows its ClassifyName in the industry type TextView. It then dismisses the
 * fragment's dialog if one is set.
 */
package com.gb.huixiangshou.fragment

import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.model.IndustryType

internal class ShopClassifySelectAction(private val owner: ShopClassifyAdapterProvider) :
  Function1<IndustryType, Unit> {
  override fun invoke(it: IndustryType) {
    owner.fragment.shopClassifyType = it.ClassifyNo
    val text_industry_type =
      owner.fragment.view!!.findViewById<TextView>(R.id.industry_type)
    text_industry_type.text = it.ClassifyName
    // The safe call makes this a no-op when the fragment holds no dialog.
    owner.fragment.dialog?.dismiss()
  }
}
