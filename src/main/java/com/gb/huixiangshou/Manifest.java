/*
 * Exposes the app's custom permission name as a compile-time constant for code that refers to it.
 */
package com.gb.huixiangshou;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.gb.huixiangshou.permission.JPUSH_MESSAGE";
    }
}
