/*
 * A click handler that geocodes the shop address the user typed. It requires a chosen city first
 * and then a non-empty address, and it shows a toast for only the first item that is missing. When
 * both are present, it shows the owner's dialog and starts a geocode search with the fragment's
 * city and address.
 */
package com.gb.huixiangshou.fragment

import android.view.View
import android.widget.EditText
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.shortToast

internal class LocationClickListener(val owner: LocationPermissionConsumer<*>) :
  Function1<View, Unit> {
  override fun invoke(it: View) {
    val option = GeoCodeOption()
    val businessInformationLocation =
      owner.fragment.view!!.findViewById<EditText>(R.id.business_information_location)
    val address = businessInformationLocation.text.toString()

    if (owner.fragment.city.isNullOrEmpty()) {
      owner.fragment.shortToast("请先选择地区")
    } else {
      if (address.isEmpty()) {
        owner.fragment.shortToast("请先填写详细地址")
      } else {
        owner.dialog.show()
        option.mCity = owner.fragment.city
        // The borough is joined to the typed address with no separator.
        option.mAddress = owner.fragment.borough + address
        owner.fragment.mSearch.geocode(option)
      }
    }
  }
}
