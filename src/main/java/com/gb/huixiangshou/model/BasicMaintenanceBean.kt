/*
 * Immutable value holder for the shopid, sysid and info strings, compared by value.
 */
package com.gb.huixiangshou.model

data class BasicMaintenanceBean(
    val shopid: String,
    val sysid: String,
    val info: String
)
