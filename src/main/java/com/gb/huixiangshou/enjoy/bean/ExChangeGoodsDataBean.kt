/*
 * Carries one exchange-goods record between Android components inside a Parcel. writeToParcel
 * writes each property in declaration order, and the Parcel constructor reads them back in that
 * same order. CREATOR sends framework unparceling to that constructor, so the write order and the
 * read order must always match.
 */
package com.gb.huixiangshou.enjoy.bean

import android.os.Parcel
import android.os.Parcelable

data class ExChangeGoodsDataBean(
        val billno: String,
        val cloudyno: Int,
        val createdate: String,
        val exchangeqty: Int,
        val givesprice: Double,
        val goodsprice: Double,
        val headimg: String,
        val isprofitif: Boolean?,
        val membername: String,
        val memberno: String,
        val orderid: String?,
        val productimg: String,
        val productname: String,
        val productno: String,
        val rowid: Int,
        val shopid: String,
        val sysid: Int
) : Parcelable {
    /**
     * Values are matched by position only. Adding, removing or reordering a field here without the
     * same change in writeToParcel shifts data into the wrong properties. Each !! throws a
     * NullPointerException if a null string was written for that slot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billno)
        parcel.writeInt(cloudyno)
        parcel.writeString(createdate)
        parcel.writeInt(exchangeqty)
        parcel.writeDouble(givesprice)
        parcel.writeDouble(goodsprice)
        parcel.writeString(headimg)
        // writeValue is used because isprofitif is a nullable Boolean, so null survives the round
        // trip. The constructor reads it back with readValue and a safe cast.
        parcel.writeValue(isprofitif)
        parcel.writeString(membername)
        parcel.writeString(memberno)
        // orderid may be null. It is read back with plain readString and no !!.
        parcel.writeString(orderid)
        parcel.writeString(productimg)
        parcel.writeString(productname)
        parcel.writeString(productno)
        parcel.writeInt(rowid)
        parcel.writeString(shopid)
        parcel.writeInt(sysid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ExChangeGoodsDataBean> {
        override fun createFromParcel(parcel: Parcel): ExChangeGoodsDataBean {
            return ExChangeGoodsDataBean(parcel)
        }

        override fun newArray(size: Int): Array<ExChangeGoodsDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
