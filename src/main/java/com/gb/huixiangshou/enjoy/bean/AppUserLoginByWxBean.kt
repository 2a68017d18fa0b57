/*
 * Login response data: the session token plus the user record saved after login.
 */
package com.gb.huixiangshou.enjoy.bean

data class AppUserLoginByWxBean (
        val token        : String,
        val data         : LoginByWxBean
)
