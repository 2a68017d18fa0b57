/*
 * Stand-in for the Landi POS SDK's DeviceService (com.landicorp.android.eptapi, a vendor jar that
 * only works on Landi POS terminals, not served here). There is no terminal service here, so
 * login() always throws RequestException; logout() does nothing.
 */
package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

public class DeviceService {
    private DeviceService() {
    }

    public static void login(Context context)
            throws RequestException, ServiceOccupiedException, ReloginException, UnsupportMultiProcess {
        throw new RequestException("No Landi device service on this device (stand-in)");
    }

    public static void logout() {
    }
}
