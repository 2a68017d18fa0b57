/*
 * Writes a bitmap as a JPEG with quality 60 into a folder on external storage and returns the new
 * file's path, or null if opening, writing or closing the file throws.
 */
package com.gb.huixiangshou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class shoot {

//保存到sdcard
    public static String saveImageToGallery(Context context, Bitmap bmp) {

        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "HuiXiangShou");
        if (!appDir.exists()) {
            // mkdirs also creates any missing parent folders.
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is rebuilt from the same storage root, folder and fileName used when writing,
        // so it names the file just saved.
        String strs = Environment.getExternalStorageDirectory() + "/" + "HuiXiangShou/"
                + fileName;
        String str = strs;

        LogUtil.e("===str=" + str);
        return str;


    }


}
