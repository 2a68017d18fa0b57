/*
 * Stand-in for MobSDK (Mob's SDK comes from Mob's own Gradle plugin and repository, not served
 * here). It records the init call and nothing else; ShareSDK's stand-in does not need it.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static void init(Context ctx, String key, String secret) {
        context = ctx;
        appKey = key;
        appSecret = secret;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
