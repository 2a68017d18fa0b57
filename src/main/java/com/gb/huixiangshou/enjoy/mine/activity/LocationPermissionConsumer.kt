/*
 * Reacts to the result of a location permission request. When permission is granted, it wires the
 * location view so that a tap geocodes the entered address through the Baidu search object after
 * showing the dialog. When it is refused, it calls activity.createDialog() instead.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import io.reactivex.functions.Consumer

class LocationPermissionConsumer<T>(val activity: RegisteredMerchantNextActivity,
                                    private val dialog: MaterialDialog): Consumer<Boolean>{
    override fun accept(it: Boolean?) {
        // This consumer attaches the click handler only when permission is granted.
        if (it!!) {
            activity.findViewById<TextView>(R.id.tv_registered_merchant_next_location).onClick {
                val option = GeoCodeOption()
                val address = activity.findViewById<EditText>(R.id.tv_registered_merchant_next_addrss).text.toString()
                // The city is checked before the address, so a missing region is reported first
                // even when the address is also empty.
                if (activity.cityname.isNullOrEmpty()) {
                    activity.shortToast("请先选择地区")
                } else {
                    if (address.isNullOrEmpty()) {
                        activity.shortToast("请先填写详细地址")
                    } else {
                        dialog.show()
                        option.mCity = activity.cityname
                        // The district name is put in front of the street address, while the city
                        // goes in its own field of the option.
                        option.mAddress = activity.boroname + address
                        activity.mSearch.geocode(option)
                    }
                }
            }
        }else{
            activity.createDialog()
        }
    }
}
