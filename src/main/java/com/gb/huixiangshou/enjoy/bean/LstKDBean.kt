/*
 * Wraps several tracking results in one mutable ArrayList held in lstKD.
 */
package com.gb.huixiangshou.enjoy.bean

data class LstKDBean(val lstKD: ArrayList<KdOrderTracesBean>) {
}
