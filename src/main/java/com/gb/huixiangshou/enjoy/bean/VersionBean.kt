/*
 * Holds app version data as immutable values: an update flag and version string for each platform,
 * plus contact text.
 */
package com.gb.huixiangshou.enjoy.bean

/**
 * Equality, hashCode and copy cover all ten constructor fields.
 */
data class VersionBean(
    val APP_Android1_Update: Boolean,
    val APP_Android1_Ver: String,
    val APP_Iphone_Update: Boolean,
    val APP_Iphone_Ver: String,
    val UDF02: String,
    val UDF03: String,
    val Telphone: String,
    val Remark: String,
    val jswechat_appid: String,
    val jswechat_appsecret: String
)
