/*
 * Starts a geocoding lookup of the shop address when the location button is tapped. It first
 * checks that a region has been picked and a detailed address typed.
 */
package com.gb.huixiangshou.activity.shop

import android.view.View
import android.widget.EditText
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.shortToast

/**
 * 店铺信息修改页面地址定位点击事件
 */
class ShopInfoUpdateActivityLocationClick(
        private val permission: ShopInfoUpdateActivityLocationPermission<*>
) : (View) -> Unit {

    override fun invoke(it: View) {
        val geoCodeOption = GeoCodeOption()
        val editText = permission.activity.findViewById<EditText>(R.id.tv_registered_merchant_next_addrss)
        val name = editText.text.toString()
        if (permission.activity.cityname.isNullOrEmpty()) {
            permission.activity.shortToast("请先选择地区")
        } else if (name.isEmpty()) permission.activity.shortToast("请先填写详细地址")
        else {
            // The progress dialog is shown before the request and is not dismissed in this class.
            permission.dialog.show()
            geoCodeOption.mCity = permission.activity.cityname
            // The query address is the activity's district name followed by the typed text, and
            // the city is passed separately.
            geoCodeOption.mAddress = permission.activity.boroname + name
            permission.activity.mSearch.geocode(geoCodeOption)
        }
    }

}
