/*
 * Receives byte counts, a percentage, a completion flag and the destination path for each chunk.
 */
package com.gb.huixiangshou.util.download;

public interface ProgressListener {
    void onResponseProgress(long bytesRead, long contentLength, int progress, boolean done, String savedFilePath);
}
