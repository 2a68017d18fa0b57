/*
 * Receives each scanned device with its signal strength and scan record.
 */
package com.gb.huixiangshou.enjoy.ble;

import android.bluetooth.BluetoothDevice;

public interface BleScanListenter {
   public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
