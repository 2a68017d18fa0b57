/*
 * Holds one member photo entry; every field has a default, so it can be built without arguments.
 */
package com.gb.huixiangshou.enjoy.bean

data class MemberPhotoListBean(
    var createdate: String = "",
    var memberno: String = "",
    var photourl: String = "",
    var remark: String? = "",
    var roletype: String = "",
    var rowid: Int = -1,
    var shopid: Any = "",
    var sysid: Int = 0
)
