/*
 * Wraps android.util.Log so nothing is written unless isDebug is true and empty or null messages
 * are dropped. Each one-argument overload derives its tag from the caller's class, method and
 * line, while the two-argument overloads use the tag as given.
 */
package com.gb.huixiangshou.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static boolean isDebug;

    private static String getTag() {
        StackTraceElement[] traces = new Throwable().fillInStackTrace().getStackTrace();
        StringBuffer tag = new StringBuffer("==").append(traces[2].getClassName()).append(".").append(traces[2].getMethodName()).append("()").append(":").append(traces[2].getLineNumber());
        return tag.toString().replace("com.gb.huixiangshou.", "");
    }

    // ------------------------------------------------------------------------
    // verbose
    // ------------------------------------------------------------------------

    public static void v(String msg) {
        // Checking the flag before getTag skips the stack walk, the costly part, when logging is
        // off; the two-argument call then checks the flag again and also skips empty messages.
        if (isDebug) {
            v(getTag(), msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }

    // ------------------------------------------------------------------------
    // debug
    // ------------------------------------------------------------------------

    public static void d(String msg) {
        if (isDebug) {
            d(getTag(), msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    // ------------------------------------------------------------------------
    // information
    // ------------------------------------------------------------------------

    public static void i(String msg) {
        if (isDebug) {
            i(getTag(), msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    // ------------------------------------------------------------------------
    // warn
    // ------------------------------------------------------------------------

    public static void w(String msg) {
        if (isDebug) {
            w(getTag(), msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    // ------------------------------------------------------------------------
    // error
    // ------------------------------------------------------------------------

    public static void e(String msg) {
        if (isDebug) {
            e(getTag(), msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }


}
