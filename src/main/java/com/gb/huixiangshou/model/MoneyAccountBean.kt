/*
 * Carries one payment account record between Android components as a Parcelable. The secondary
 * constructor reads fields in the same order that writeToParcel writes them, and CREATOR rebuilds
 * instances from a Parcel. Only count can be changed after construction.
 */
package com.gb.huixiangshou.model

import android.os.Parcel
import android.os.Parcelable

data class MoneyAccountBean(val Payment:String,//付款单号
                        val SB002:String,//开单流水号
                        val SB029:Double,//折后总金额
                        val ShopAmount:Double,
                        val billsource:String,
                        val discountAmount1:Double,//折扣金额（赠与）
                        val discountAmount2:Double,//折扣金额（收银）
                        var count:Double,//到账总金额
                        val rowid:Int,
                        val sb015:String):Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them, so swapping or adding a field
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString()) {
    }

    /**
     * This write order is the layout that the Parcel constructor mirrors.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Payment)
        parcel.writeString(SB002)
        parcel.writeDouble(SB029)
        parcel.writeDouble(ShopAmount)
        parcel.writeString(billsource)
        parcel.writeDouble(discountAmount1)
        parcel.writeDouble(discountAmount2)
        parcel.writeDouble(count)
        parcel.writeInt(rowid)
        parcel.writeString(sb015)
    }
    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<MoneyAccountBean> {
        override fun createFromParcel(parcel: Parcel): MoneyAccountBean {
            return MoneyAccountBean(parcel)
        }
        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MoneyAccountBean?> {
            return arrayOfNulls(size)
        }
    }


}
