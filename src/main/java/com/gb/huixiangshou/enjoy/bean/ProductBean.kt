package com.gb.huixiangshou.enjoy.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One goods row of `Product/GoodsList` and `Product/GoodsRecommandList`; also a store cart line
 * (`number`, kept on the device only), passed to ShopOrderActivity as a parcelable list.
 */
data class ProductBean(
        @SerializedName(value = "ProductNo", alternate = ["productNo", "productno"])
        var productNo: String = "",
        @SerializedName(value = "ProductName", alternate = ["productName", "productname"])
        var productName: String = "",
        @SerializedName(value = "PicAddress1", alternate = ["picAddress1"])
        var picAddress1: String = "",
        @SerializedName(value = "RetailPrice", alternate = ["retailPrice"])
        var retailPrice: Double = 0.0,
        @SerializedName(value = "Bonus", alternate = ["bonus"])
        var bonus: Double = 0.0,
        @SerializedName(value = "VBonus", alternate = ["vBonus", "vbonus"])
        var vBonus: Double = 0.0,
        @SerializedName(value = "sellqty", alternate = ["SellQty", "sellQty"])
        var sellQty: Int = 0,
        /** "N" means sold out; any other value is on sale. */
        @SerializedName(value = "Status", alternate = ["status"])
        var status: String = "",
        @SerializedName(value = "SHOPID", alternate = ["shopid"])
        var SHOPID: String = "",
        @SerializedName(value = "SupplierNo", alternate = ["supplierNo"])
        var supplierNo: String = "",
        /** Quantity in the store cart; not sent by the server, starts at 0. */
        var number: Int = 0
) : Parcelable {

    /**
     * Same value as SHOPID, under the name HomeFragment reads (`it.sHOPID`). It has no backing
     * field, so Gson ignores it; its JVM getter is renamed because SHOPID already owns getSHOPID.
     */
    @get:JvmName("getSHOPIDAlias")
    val sHOPID: String
        get() = SHOPID

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productNo)
        parcel.writeString(productName)
        parcel.writeString(picAddress1)
        parcel.writeDouble(retailPrice)
        parcel.writeDouble(bonus)
        parcel.writeDouble(vBonus)
        parcel.writeInt(sellQty)
        parcel.writeString(status)
        parcel.writeString(SHOPID)
        parcel.writeString(supplierNo)
        parcel.writeInt(number)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductBean> {
        override fun createFromParcel(parcel: Parcel): ProductBean = ProductBean(parcel)

        override fun newArray(size: Int): Array<ProductBean?> = arrayOfNulls(size)
    }
}
