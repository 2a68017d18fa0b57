/*
 * Shared keys for saving the last device's name, MAC and connection status, the broadcast actions
 * the BLE service sends on state changes, and a debug flag.
 */
package com.gb.huixiangshou.enjoy.ble;

public class Commont {

    public final static String BLE_Name = "BLE_NAMW";
    public final static String BLE_Mac = "BLE_MAC";

    public final static String BLE_STATE_CONNECTED = "com.an.bledemo.ble.STATE_CONNECTED";
    public final static String BLE_STATE_CONNECTING = "com.an.bledemo.ble.STATE_CONNECTING";
    public final static String BLE_STATE_DISCONNECTED = "com.an.bledemo.ble.STATE_DISCONNECTED";
    public final static String BLE_Connection_Status = "BLE_CONNECTION_STATUS";

    public final static boolean isDebug = true;
}
