package com.gb.huixiangshou.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new version of the app through the system's download manager into the given folder
 * under the public Download folder, with its progress in the notification.
 */
public class UpdateAppUtil {

    private final Context context;
    private final String dirName;

    public UpdateAppUtil(Context context, String dirName) {
        this.context = context;
        this.dirName = dirName;
    }

    public long download(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Android 10 on takes only a standard public folder: the app's folder goes under Download
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, dirName + "/" + fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
