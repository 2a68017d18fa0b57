/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served by any registry here).
 * It only records that the app initialized it; there is no map engine behind it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
