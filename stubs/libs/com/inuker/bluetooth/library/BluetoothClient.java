/*
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library, not served here).
 * The app only constructs it; there is no Bluetooth stack behind it, so it finds no device.
 */
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothClient {
    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context;
    }
}
