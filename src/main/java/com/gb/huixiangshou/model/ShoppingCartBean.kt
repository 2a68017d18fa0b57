package com.gb.huixiangshou.model

import android.os.Parcel
import android.os.Parcelable
import com.gb.huixiangshou.common.SelectModel

/**
 * One purchasing detail line (inquiry, purchase order, goods receipt or return), row of
 * `Pur/InquiryDetailList`, `Pur/PurchaseDetailList`, `Pur/PurGoodsDetailList` and
 * `Pur/PurGoodsReturnDetailList`; also the line sent in `detail` and to the *DetailOperation calls.
 * Ids and link numbers are nullable so that a line built on the device leaves them out of the JSON.
 */
data class ShoppingCartBean(
        var shopid: String? = null,
        /** Line id when sent to a *DetailOperation Edit (taken from detailsysid). */
        var sysid: Int? = null,
        /** Header id when sent (taken from mainsysid, or the screen's sysid). */
        var parentsysid: Int? = null,
        /** Header id as returned by the detail lists. */
        var mainsysid: Int? = null,
        /** Line id as returned by the detail lists. */
        var detailsysid: Int? = null,
        /** 1-based line number. */
        var item: Int = 0,
        var prodno: String? = null,
        var prodname: String? = null,
        /** Spec text. */
        var type: String? = null,
        var unit: String? = null,
        /** Quantity. */
        var sl: Int = 0,
        /** Unit price. */
        var dj: Double = 0.0,
        /** Remark. */
        var bz: String? = null,
        /** Date, "yyyy-MM-dd HH:mm:ss". */
        var rq: String? = null,
        /** Supplier name. */
        var cjc: String? = null,
        /** Inquiry number; empty while the line is not saved. */
        var sjdh: String? = null,
        /** Purchase order number; empty while the line is not saved. */
        var dgdh: String? = null,
        var dgsysid: Int? = null,
        var dgitem: Int? = null,
        /** Goods receipt number; empty while the line is not saved. */
        var jfdh: String? = null,
        var jfsysid: Int? = null,
        var jfitem: Int? = null,
        /** Return number; empty while the line is not saved. */
        var jtfdh: String? = null,
        /** Requisition number. */
        var qgdh: String? = null,
        /** Selection state in the pickers; transient, so it is not sent with the line. */
        @Transient
        override var isSelected: Boolean = false
) : SelectModel, Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them. Nullable Ints go through
     * readValue/writeValue so null survives.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shopid)
        parcel.writeValue(sysid)
        parcel.writeValue(parentsysid)
        parcel.writeValue(mainsysid)
        parcel.writeValue(detailsysid)
        parcel.writeInt(item)
        parcel.writeString(prodno)
        parcel.writeString(prodname)
        parcel.writeString(type)
        parcel.writeString(unit)
        parcel.writeInt(sl)
        parcel.writeDouble(dj)
        parcel.writeString(bz)
        parcel.writeString(rq)
        parcel.writeString(cjc)
        parcel.writeString(sjdh)
        parcel.writeString(dgdh)
        parcel.writeValue(dgsysid)
        parcel.writeValue(dgitem)
        parcel.writeString(jfdh)
        parcel.writeValue(jfsysid)
        parcel.writeValue(jfitem)
        parcel.writeString(jtfdh)
        parcel.writeString(qgdh)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShoppingCartBean> {
        override fun createFromParcel(parcel: Parcel): ShoppingCartBean = ShoppingCartBean(parcel)

        override fun newArray(size: Int): Array<ShoppingCartBean?> = arrayOfNulls(size)
    }
}
