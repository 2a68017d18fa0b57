/*
 * Copies a downloaded response body into a file in the HuiXiangShou/Download folder under external
 * storage. It reports progress to a listener after every chunk and returns the saved File.
 */
package com.gb.huixiangshou.util.download;

import android.os.Environment;

import com.gb.huixiangshou.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownloadManager {

    /**
     * @param body 　下载的文件响应体
     * @param filename 　下载到本地的文件名字
     * @param progressListener　下载进度监听器
     */
    public File saveFile(ResponseBody body, String filename, ProgressListener progressListener) throws IOException {

        // 下载文件的目录
        String storageDirectory = Environment.getExternalStorageDirectory() + "/HuiXiangShou/Download" + File.separator;

        // 获取文件大小
        long fileSize = body.contentLength();
        long fileSizeDownloaded = 0;
        int progress = 0;
        //创建准备读取文件的响应流
        InputStream inputStream = null;
        //创建输出流
        FileOutputStream outputStream = null;
        // Bytes are copied 2048 at a time, and the listener is called once per read,
        // synchronously, on the thread that calls saveFile.
        byte[] data = new byte[2048];

        try {
            inputStream = body.byteStream();
            File downloadDirectory = new File(storageDirectory);
            // A failed mkdirs is only logged; the FileOutputStream below then throws, and the
            // IOException reaches the caller.
            if (!downloadDirectory.exists()) {
                boolean wasSuccessful = downloadDirectory.mkdirs();
                if (!wasSuccessful) {
                    LogUtil.d("创建目录失败");
                }
            }
            File futureStudioIconFile = new File(downloadDirectory, filename);

            // An existing file with the same name is overwritten.
            outputStream = new FileOutputStream(futureStudioIconFile);
            // read
            int read;
            while ((read = inputStream.read(data)) != -1) {
                fileSizeDownloaded += read;
                // write
                outputStream.write(data, 0, read);
                // Percentage of contentLength: for a 4096-byte body, the first 2048-byte chunk
                // gives 50 with done false, and the second gives 100 with done true.
                progress = (int) (fileSizeDownloaded * 1.0f / fileSize * 100);
                progressListener.onResponseProgress(fileSizeDownloaded, fileSize, progress, fileSizeDownloaded == fileSize, futureStudioIconFile.getAbsolutePath());
            }
            // flush
            outputStream.flush();

            return futureStudioIconFile;

        } finally {
            // Runs on success and on failure; errors while closing are swallowed so they cannot
            // replace the returned file or the original exception.
            body.close();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
