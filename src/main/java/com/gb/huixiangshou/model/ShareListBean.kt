/*
 * Holds one list row as an immutable data record; every one of its eighteen fields is required,
 * with no defaults.
 */
package com.gb.huixiangshou.model

/**
 * All fields are vals, so a changed row needs copy(); equals and hashCode compare every property.
 */
data class ShareListBean(val ID: Int, val ShopID: String, val MemberID: String, val Ratio: Double,
                            val Effective: String, val InvalidDate: String, val Earnings: Int,
                            val url: String, val State: String, val CREATOR: String,
                            val CREATE_DATE: String, val MODIFIER: String, val BaseNum: String,
                            val MODI_DATE: String, val FirstEffective: String, val LastEffective: String,val rowInex:Int,val MemberName:String)
