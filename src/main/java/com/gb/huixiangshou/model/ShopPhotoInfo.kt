package com.gb.huixiangshou.model

import com.google.gson.annotations.SerializedName

/**
 * One shop photo, CMS_ShopPhoto row read through c3 GetCommSelectDataInfo3 (ShopPhotoActivity,
 * ShopPreviewActivity). An instance built with no arguments is the grid's "add photo" placeholder.
 */
data class ShopPhotoInfo(
        @SerializedName(value = "ID", alternate = ["id"])
        var ID: String = "",
        /** Path relative to Constant.IMAGE_BASE, or a local file path when type is "本地". */
        @SerializedName(value = "PhotoUrl", alternate = ["photoUrl"])
        var photoUrl: String = "",
        /** Set to "本地" only for a picked photo not uploaded yet; never read from or sent as JSON. */
        @Transient
        var type: String? = null
)
