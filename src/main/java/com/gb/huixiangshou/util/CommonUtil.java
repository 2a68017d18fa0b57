package com.gb.huixiangshou.util;

import android.hardware.Camera;

/**
 * Whether the camera can be opened now (it is missing, or held by another app, otherwise).
 */
public class CommonUtil {

    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
