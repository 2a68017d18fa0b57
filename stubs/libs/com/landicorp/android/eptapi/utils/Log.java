/*
 * Stand-in for the Landi POS SDK's log helper (com.landicorp.android.eptapi, not served here):
 * writes to android.util.Log.
 */
package com.landicorp.android.eptapi.utils;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message == null ? "null" : message);
    }
}
