/*
 * Holds one product record and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, writing booleans as 1 or 0, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.gb.huixiangshou.model

import android.os.Parcel
import android.os.Parcelable

data class Commodity(val Classify_2: String,
                     val UPC_BarCode: String,
                     val isUpDown: Boolean,//是否上架
                     val ProductNo: String,
                     val ProductName: String,
                     val RetailPrice: String,
                     val Property: String,
                     val Unit: String,
                     val isWeigh: Boolean,
                     val PicAddress1: String,
                     val SellPrice1: String,
                     val IsHotGoods: Boolean,
                     val sellPrice2:String) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; any nonzero int becomes true,
     * and each !! throws if a string read back is null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        0 != source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        0 != source.readInt(),
        source.readString()!!,
        source.readString()!!,
        0 != source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    /**
     * Adding or moving a field needs the same change in the Parcel constructor, or later values
     * land in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(Classify_2)
        dest?.writeString(UPC_BarCode)
        dest?.writeInt((if (isUpDown) 1 else 0))
        dest?.writeString(ProductNo)
        dest?.writeString(ProductName)
        dest?.writeString(RetailPrice)
        dest?.writeString(Property)
        dest?.writeString(Unit)
        dest?.writeInt((if (isWeigh) 1 else 0))
        dest?.writeString(PicAddress1)
        dest?.writeString(SellPrice1)
        dest?.writeInt((if (IsHotGoods) 1 else 0))
        dest?.writeString(sellPrice2)
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by name to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Commodity> = object : Parcelable.Creator<Commodity> {
            override fun createFromParcel(source: Parcel): Commodity = Commodity(source)
            override fun newArray(size: Int): Array<Commodity?> = arrayOfNulls(size)
        }
    }
}
