package com.gb.huixiangshou.enjoy.bean

import android.os.Parcel
import android.os.Parcelable
import com.gb.huixiangshou.common.SelectModel

/**
 * One shop group of the server cart, reply of `Product/GoodsServerCart`. Passed to
 * OrderSubmissionActivity as a parcelable list; isSelected is the cart's shop checkbox.
 */
data class ShoppingCartNewBean(
        var shopid: String = "",
        var shopname: String = "",
        var lstProduct: List<LstProduct> = emptyList(),
        override var isSelected: Boolean = false
) : SelectModel, Parcelable {

    /**
     * One cart line. supplierNo is filled on the device from the group's shopid; isSelected is the
     * line checkbox.
     */
    data class LstProduct(
            /** Cart line id, sent back to GoodsServerCartDel. */
            var sysid: Int = 0,
            var productno: String = "",
            var productname: String = "",
            var productimg: String = "",
            var quantity: Int = 1,
            var retailprice: Double = 0.0,
            var bonus: Double = 0.0,
            var vbonus: Double = 0.0,
            var fare: Double = 0.0,
            /** Spec id; null or empty when the line has no spec. */
            var ggid: String? = null,
            /** Spec name; null or empty when the line has no spec. */
            var ggname: String? = null,
            var supplierNo: String = "",
            override var isSelected: Boolean = false
    ) : SelectModel, Parcelable {

        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(sysid)
            parcel.writeString(productno)
            parcel.writeString(productname)
            parcel.writeString(productimg)
            parcel.writeInt(quantity)
            parcel.writeDouble(retailprice)
            parcel.writeDouble(bonus)
            parcel.writeDouble(vbonus)
            parcel.writeDouble(fare)
            parcel.writeString(ggid)
            parcel.writeString(ggname)
            parcel.writeString(supplierNo)
            parcel.writeByte(if (isSelected) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<LstProduct> {
            override fun createFromParcel(parcel: Parcel): LstProduct = LstProduct(parcel)

            override fun newArray(size: Int): Array<LstProduct?> = arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. The lines are read back as
     * an ArrayList, so callers may cast lstProduct to ArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.createTypedArrayList(LstProduct.CREATOR) ?: arrayListOf<LstProduct>(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shopid)
        parcel.writeString(shopname)
        parcel.writeTypedList(lstProduct)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShoppingCartNewBean> {
        override fun createFromParcel(parcel: Parcel): ShoppingCartNewBean = ShoppingCartNewBean(parcel)

        override fun newArray(size: Int): Array<ShoppingCartNewBean?> = arrayOfNulls(size)
    }
}
