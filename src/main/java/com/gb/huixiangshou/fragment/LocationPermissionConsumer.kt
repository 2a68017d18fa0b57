/*
 * Acts on a permission result given as a Boolean. When it is granted, it attaches a
 * LocationClickListener to the location row and passes itself, so the listener can reach the
 * fragment and the dialog. When it is denied, it asks the fragment to create a dialog.
 */
package com.gb.huixiangshou.fragment

import android.widget.LinearLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import io.reactivex.functions.Consumer

internal class LocationPermissionConsumer<T>(
  val fragment: BusinessInformationFragment,
  val dialog: MaterialDialog
) : Consumer<Boolean> {
  override fun accept(t: Boolean) {
    if (t) {
      val linlay_select_location =
        fragment.view!!.findViewById<LinearLayout>(R.id.lin_select_location)
      linlay_select_location.onClick(LocationClickListener(this))
    } else {
      fragment.createDialog()
    }
  }
}
