/*
 * Reacts to the location-permission result. When permission is granted, it attaches the geocoding
 * click handler to the location button; when it is denied, it calls the activity's createDialog.
 */
package com.gb.huixiangshou.activity.shop

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.onClick
import io.reactivex.functions.Consumer

/**
 * 店铺信息修改页面定位权限结果处理
 */
class ShopInfoUpdateActivityLocationPermission<T>(
        val activity: ShopInfoUpdateActivity,
        val dialog: MaterialDialog
) : Consumer<Boolean> {

    override fun accept(b: Boolean?) {
        // A null result makes this throw NullPointerException.
        if (b!!) {
            activity.findViewById<TextView>(R.id.tv_registered_merchant_next_location)
                    .onClick(ShopInfoUpdateActivityLocationClick(this))
        } else {
            activity.createDialog()
        }
    }

}
