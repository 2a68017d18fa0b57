package com.gb.huixiangshou.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One row of `Coupon/GetShopCouponInfo_APP` (also the declared reply of
 * `Coupon/ShopCouponOperation`): the per-tab coupon counts plus one page of coupons.
 */
data class CouponManageBean(
        /** Count of ordinary coupons (tab "01"). */
        var num1: Int = 0,
        /** Count of VIP coupons (tab "02"). */
        var num2: Int = 0,
        /** Count of ended coupons (tab "03"). */
        var num3: Int = 0,
        var couponlist: List<Couponlist> = emptyList()
) {

    /**
     * One coupon (sales_couponms row). Passed to CardDetailsActivity as a Parcelable under "info".
     */
    data class Couponlist(
            @SerializedName(value = "ID", alternate = ["id"])
            var ID: String = "",
            @SerializedName(value = "StartDate", alternate = ["startDate"])
            var startDate: String = "",
            @SerializedName(value = "EndDate", alternate = ["endDate"])
            var endDate: String = "",
            /** Spend threshold, as text (e.g. "100.00"). */
            @SerializedName(value = "Amount1", alternate = ["amount1"])
            var amount1: String = "",
            /** Discount, as text (e.g. "10.00"). */
            @SerializedName(value = "Amount2", alternate = ["amount2"])
            var amount2: String = "",
            /** Number issued. */
            @SerializedName(value = "Quantity1", alternate = ["quantity1"])
            var quantity1: Int = 0,
            /** Number taken. */
            @SerializedName(value = "Quantity2", alternate = ["quantity2"])
            var quantity2: Int = 0,
            /** Number used. */
            @SerializedName(value = "Quantity3", alternate = ["quantity3"])
            var quantity3: Int = 0,
            var membername: String? = null,
            /** "VIP" marks a shareable VIP coupon. */
            @SerializedName(value = "UDF01", alternate = ["udf01"])
            var UDF01: String? = null
    ) : Parcelable {

        /** ID under the name CardDetailsActivity reads (`data.id`); no backing field. */
        val id: String
            get() = ID

        /**
         * UDF01 under the name CardMeanageAdapter reads (`data.uDF01`). The JVM getter is renamed
         * because UDF01 already owns getUDF01.
         */
        @get:JvmName("getUDF01Alias")
        val uDF01: String?
            get() = UDF01

        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(ID)
            parcel.writeString(startDate)
            parcel.writeString(endDate)
            parcel.writeString(amount1)
            parcel.writeString(amount2)
            parcel.writeInt(quantity1)
            parcel.writeInt(quantity2)
            parcel.writeInt(quantity3)
            parcel.writeString(membername)
            parcel.writeString(UDF01)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Couponlist> {
            override fun createFromParcel(parcel: Parcel): Couponlist = Couponlist(parcel)

            override fun newArray(size: Int): Array<Couponlist?> = arrayOfNulls(size)
        }
    }
}
