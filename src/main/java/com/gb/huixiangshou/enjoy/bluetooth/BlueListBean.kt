/*
 * Plain mutable holder of a Bluetooth device's name, address and RSSI.
 */
package com.gb.huixiangshou.enjoy.bluetooth

data class BlueListBean(var name: String, var address: String, var rssi: Int)
