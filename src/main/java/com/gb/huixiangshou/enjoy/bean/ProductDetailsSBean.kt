package com.gb.huixiangshou.enjoy.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One row of `Product/GoodsSpecList` with para2 "03" (mall product detail), shown by
 * ProductDetailsSActivity and OrderSubmissionActivity.
 */
data class ProductDetailsSBean(
        @SerializedName(value = "ProductNo", alternate = ["productNo"])
        var productNo: String = "",
        @SerializedName(value = "ProductName", alternate = ["productName"])
        var productName: String = "",
        /** Plain spec text, shown when listSpec is null. */
        @SerializedName(value = "ProductSpec", alternate = ["productSpec"])
        var productSpec: String = "",
        @SerializedName(value = "RetailPrice", alternate = ["retailPrice"])
        var retailPrice: Double = 0.0,
        @SerializedName(value = "StanPurPrice", alternate = ["stanPurPrice"])
        var stanPurPrice: Double = 0.0,
        @SerializedName(value = "Bonus", alternate = ["bonus"])
        var bonus: Double = 0.0,
        @SerializedName(value = "VBonus", alternate = ["vBonus", "vbonus"])
        var VBonus: Double = 0.0,
        /** Freight, charged once per order line. */
        @SerializedName(value = "Fare", alternate = ["fare"])
        var fare: Double = 0.0,
        /** Second-level classify: 1106/1107/1108/1111 are packages and certifications. */
        @SerializedName(value = "Classify_2", alternate = ["classify_2"])
        var classify_2: String = "",
        @SerializedName(value = "SupplierNo", alternate = ["supplierNo"])
        var supplierNo: String = "",
        @SerializedName(value = "SupplierName", alternate = ["supplierName"])
        var supplierName: String = "",
        @SerializedName(value = "sellqty", alternate = ["SellQty", "sellQty"])
        var sellQty: Int = 0,
        @SerializedName(value = "Brand", alternate = ["brand"])
        var brand: String = "",
        /** "N" means sold out. */
        @SerializedName(value = "Status", alternate = ["status"])
        var status: String = "",
        /** HTML description. */
        @SerializedName(value = "GoodsDetail", alternate = ["goodsDetail"])
        var goodsDetail: String = "",
        @SerializedName(value = "shopid", alternate = ["SHOPID"])
        var shopid: String = "",
        var listPic: List<Pic> = emptyList(),
        /**
         * Null when the product has no specs. A val, so callers get a smart cast to non-null after
         * `data.listSpec!!`.
         */
        val listSpec: List<Spec>? = null
) {

    /**
     * VBonus under the name ProductDetailsSActivity reads (`data.vBonus`). No backing field; the
     * JVM getter is renamed because VBonus already owns getVBonus.
     */
    @get:JvmName("getVBonusAlias")
    val vBonus: Double
        get() = VBonus

    /** One slide picture. */
    data class Pic(
            var path: String = ""
    )

    /**
     * One selectable spec (DI001 id, DI002 name). Passed to OrderSubmissionActivity as a
     * Parcelable under "model"; isSelected is the spec dialog's selection state.
     */
    data class Spec(
            @SerializedName(value = "DI001", alternate = ["di001"])
            var DI001: String = "",
            @SerializedName(value = "DI002", alternate = ["di002"])
            var DI002: String = "",
            var isSelected: Boolean = false
    ) : Parcelable {

        /**
         * DI002 under the name ProductDetailsSSpecificationAdapter reads (`data.dI002`). The JVM
         * getter is renamed because DI002 already owns getDI002.
         */
        @get:JvmName("getDI002Alias")
        val dI002: String
            get() = DI002

        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(DI001)
            parcel.writeString(DI002)
            parcel.writeByte(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Spec> {
            override fun createFromParcel(parcel: Parcel): Spec = Spec(parcel)

            override fun newArray(size: Int): Array<Spec?> = arrayOfNulls(size)
        }
    }
}
