/*
 * Stand-in for the Landi POS SDK (com.landicorp.android.eptapi, a vendor jar for Landi terminals,
 * not served here): a checked exception DeviceService.login may throw. Each of the four login
 * exceptions is independent (extends Exception), so the app's separate catch blocks compile.
 */
package com.landicorp.android.eptapi.exception;

public class ServiceOccupiedException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceOccupiedException(String message) {
        super(message);
    }
}
