/*
 * This is an address-selector item that Gson can fill from several JSON shapes. The code is read
 * from provCode or any listed alternate key, and the name is read the same way. isSelected holds
 * selection state that is not part of the JSON.
 */
package com.gb.huixiangshou.enjoy.bean

import com.gongbo.addressselector.IAddressBean
import com.google.gson.annotations.SerializedName

class AddressBean : IAddressBean {
    @SerializedName(alternate = ["cityCode", "boroCode", "villagecode", "circleCode"], value = "provCode")
    override var code = ""
        get() = field
        set(value) {
            field = value
        }
    @SerializedName(alternate = ["cityName", "boroName", "villagename", "circleName"], value = "provName")
    override var name: String = ""
        get() = field
        set(value) {
            field = value
        }
    var isSelected = false
}
