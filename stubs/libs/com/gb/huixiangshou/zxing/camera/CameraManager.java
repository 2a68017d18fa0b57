/*
 * Stand-in for the device camera that the scanner reads (a device, not here): its frames are the
 * picture that the setting stub.camera.image names (a PNG or JPEG file), or none when it is unset
 * or unreadable. The decoding of each frame is the scanner's own, real work.
 */
package com.gb.huixiangshou.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CameraManager {

    private boolean open;

    public boolean open() {
        open = true;
        return true;
    }

    /** the current frame, or null when the camera sees nothing */
    public Bitmap nextFrame() {
        String path = System.getProperty("stub.camera.image");
        if (!open || path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public void close() {
        open = false;
    }
}
