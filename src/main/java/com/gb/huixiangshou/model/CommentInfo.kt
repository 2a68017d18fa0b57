package com.gb.huixiangshou.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One customer review, CRM_Evaluation row read through SystemCommService GetCommSelectDataInfo4
 * (CommentManageActivity); sent back whole in a DataProcess_New Edit with the merchant's reply
 * (MerchantResponseActivity, which receives it as a Parcelable under "mode").
 */
data class CommentInfo(
        @SerializedName(value = "ID", alternate = ["id"])
        var ID: String = "",
        @SerializedName(value = "Msg", alternate = ["msg"])
        var msg: String = "",
        /** Rating "1" to "5", as text. */
        @SerializedName(value = "Star", alternate = ["star"])
        var star: String = "",
        /** Merchant reply; empty while unanswered. */
        @SerializedName(value = "ReplyMsg", alternate = ["replyMsg"])
        var replyMsg: String? = "",
        /** Review state; the reply sets it to "Y". */
        @SerializedName(value = "Status", alternate = ["status"])
        var status: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ID)
        parcel.writeString(msg)
        parcel.writeString(star)
        parcel.writeString(replyMsg)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CommentInfo> {
        override fun createFromParcel(parcel: Parcel): CommentInfo = CommentInfo(parcel)

        override fun newArray(size: Int): Array<CommentInfo?> = arrayOfNulls(size)
    }
}
