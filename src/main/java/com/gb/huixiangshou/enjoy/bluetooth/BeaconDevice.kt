package com.gb.huixiangshou.enjoy.bluetooth

/**
 * A device found by a scan: its name, address and signal strength (rssi).
 */
data class BeaconDevice(val name: String?, val address: String, val signal: Int)
