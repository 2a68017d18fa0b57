/*
 * Immutable record of one shop photo: its URL, IDs and creation fields.
 */
package com.gb.huixiangshou.model

data class ListShopPhotoBean (
    val COMPANY : String? , val CREATE_DATE : String , val CREATOR : String? , val ID : String ,
    val PhotoUrl : String , val SHOPID : String?
)
