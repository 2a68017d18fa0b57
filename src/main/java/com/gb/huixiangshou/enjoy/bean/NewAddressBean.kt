/*
 * Holds one delivery address parsed by Gson, where each field accepts either spelling of its key
 * through SerializedName alternates, and carries it between screens as a Parcelable. The Parcel
 * constructor and writeToParcel must list all thirteen fields in the same order and with the same
 * types. Adding or moving a field needs the same change in both, or every later value lands in the
 * wrong slot. Each boolean travels as one byte. isSelected, from SelectModel, is carried through
 * the parcel too.
 */
package com.gb.huixiangshou.enjoy.bean

import android.os.Parcel
import android.os.Parcelable
import com.gb.huixiangshou.common.SelectModel
import com.google.gson.annotations.SerializedName

/**
 * One delivery address of `Member/MemberAddressList` (CMS_MyAddress row). Returned by the address
 * pickers as a Parcelable under "key"; isSelected is the pickers' selection state.
 */
data class NewAddressBean(
        @SerializedName(value = "ID", alternate = ["id"])
        var ID: String = "",
        @SerializedName(value = "Contact", alternate = ["contact"])
        var contact: String = "",
        @SerializedName(value = "Mobile", alternate = ["mobile"])
        var mobile: String = "",
        /** Province/city/district text. */
        @SerializedName(value = "Area", alternate = ["area"])
        var area: String = "",
        /** Street address. */
        @SerializedName(value = "Address", alternate = ["address"])
        var address: String = "",
        @SerializedName(value = "DefaultAddr", alternate = ["defaultAddr"])
        var defaultAddr: Boolean = false,
        @SerializedName(value = "provcode", alternate = ["provCode"])
        var provcode: String = "",
        @SerializedName(value = "provname", alternate = ["provName"])
        var provname: String = "",
        @SerializedName(value = "citycode", alternate = ["cityCode"])
        var citycode: String = "",
        @SerializedName(value = "cityname", alternate = ["cityName"])
        var cityname: String = "",
        @SerializedName(value = "borocode", alternate = ["boroCode"])
        var borocode: String = "",
        @SerializedName(value = "boroname", alternate = ["boroName"])
        var boroname: String = "",
        override var isSelected: Boolean = false
) : SelectModel, Parcelable {

    /** ID under the name ShopOrderActivity reads (`it.id`); no backing field. */
    val id: String
        get() = ID

    /**
     * ID under the name CloudWarehouseActivity reads (`newAddressBean.iD`). Its JVM getter is
     * renamed because ID already owns getID.
     */
    @get:JvmName("getIDAlias")
    val iD: String
        get() = ID

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte())

    /**
     * Strings are read back with ?: "", so any string that arrives as null comes out as an empty
     * string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ID)
        parcel.writeString(contact)
        parcel.writeString(mobile)
        parcel.writeString(area)
        parcel.writeString(address)
        // Written as 1 or 0; the reading side treats any nonzero byte as true.
        parcel.writeByte(if (defaultAddr) 1 else 0)
        parcel.writeString(provcode)
        parcel.writeString(provname)
        parcel.writeString(citycode)
        parcel.writeString(cityname)
        parcel.writeString(borocode)
        parcel.writeString(boroname)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Android finds this creator through the static CREATOR field that the companion's name
     * produces on the class.
     */
    companion object CREATOR : Parcelable.Creator<NewAddressBean> {
        override fun createFromParcel(parcel: Parcel): NewAddressBean = NewAddressBean(parcel)

        /**
         * Returns an array filled with nulls, which the caller then fills.
         */
        override fun newArray(size: Int): Array<NewAddressBean?> = arrayOfNulls(size)
    }
}
