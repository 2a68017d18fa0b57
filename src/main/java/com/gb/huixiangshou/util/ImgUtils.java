/*
 * Writes a bitmap as a JPEG to a folder on external storage, then broadcasts a media scan request
 * for the new file so gallery apps can list it.
 */
package com.gb.huixiangshou.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    public static boolean saveImageToGallery(Context context, Bitmap bmp) {

        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy");
        // mkdir creates only the last folder level; if the folder still does not exist, opening
        // the stream throws and the method returns false.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming by the current time in milliseconds keeps saves made in different milliseconds
        // from overwriting each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean isSuccess = true;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 60 of 100 trades detail for file size; compress returns false if the bitmap
            // could not be written, and that value becomes the result.
            try {
                // 通过io流的方式来压缩保存图片(保存到本地)
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // 通知系统相册刷新
            Uri fileurl = Uri.fromFile(file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileurl);
            context.sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }
}
