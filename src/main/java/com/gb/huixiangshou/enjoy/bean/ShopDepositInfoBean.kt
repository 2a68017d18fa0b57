package com.gb.huixiangshou.enjoy.bean

import android.os.Parcel
import android.os.Parcelable
import com.gb.huixiangshou.common.SelectModel

/**
 * Reply of `Coupon/ShopDepositInfo` (one object, not a list): the shop's recharge rules.
 */
data class ShopDepositInfoBean(
        var lstShopDeposite: List<LstShopDepositeBean> = emptyList()
) {

    /**
     * One recharge rule (CRMMBR row): pay MBR001, get MBR002 extra. Passed to AddRechargeActivity
     * as a Parcelable; isSelected is local selection state only.
     */
    data class LstShopDepositeBean(
            var COMPANY: String = "",
            /** Rule id, sent back as MBR000 on Edit/Del. */
            var MBR000: String = "",
            /** Amount paid. */
            var MBR001: Double = 0.0,
            /** Amount given on top. */
            var MBR002: Double = 0.0,
            var cash: Double = 0.0,
            var redscores: Double = 0.0,
            var whitescores: Double = 0.0,
            var displaytext: String = "",
            override var isSelected: Boolean = false
    ) : SelectModel, Parcelable {

        /** MBR001 under the name RechargeRulesAdapter reads (`data.mbR001`); no backing field. */
        val mbR001: Double
            get() = MBR001

        /** MBR002 under the name RechargeRulesAdapter reads (`data.mbR002`); no backing field. */
        val mbR002: Double
            get() = MBR002

        /**
         * Fields are read in exactly the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(COMPANY)
            parcel.writeString(MBR000)
            parcel.writeDouble(MBR001)
            parcel.writeDouble(MBR002)
            parcel.writeDouble(cash)
            parcel.writeDouble(redscores)
            parcel.writeDouble(whitescores)
            parcel.writeString(displaytext)
            parcel.writeByte(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<LstShopDepositeBean> {
            override fun createFromParcel(parcel: Parcel): LstShopDepositeBean = LstShopDepositeBean(parcel)

            override fun newArray(size: Int): Array<LstShopDepositeBean?> = arrayOfNulls(size)
        }
    }
}
