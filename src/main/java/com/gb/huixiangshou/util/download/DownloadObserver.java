/*
 * Receives a downloaded body, has DownloadManager write it under the given file name and passes
 * each progress report on to the subclass's onSuccess. Failures while saving reach the subclass as
 * text through onError.
 */
package com.gb.huixiangshou.util.download;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Saves a downloaded file (DownloadManager, under HuiXiangShou/Download) and reports its progress
 * as it is written.
 */
public abstract class DownloadObserver extends BaseDownloadObserver {

    private final String fileName;

    public DownloadObserver(String fileName) {
        this.fileName = fileName;
    }

    protected abstract void getDisposable(Disposable d);

    protected abstract void onError(String errorMsg);

    protected abstract void onSuccess(long bytesRead, long contentLength, float progress, boolean done, String filePath);

    @Override
    public void onSubscribe(Disposable d) {
        getDisposable(d);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // Progress arrives as an int and is widened to the float that onSuccess takes.
            // onComplete does nothing here, so subclasses learn of the end only through the done
            // flag that onSuccess receives.
            new DownloadManager().saveFile(responseBody, fileName, new ProgressListener() {
                @Override
                public void onResponseProgress(long bytesRead, long contentLength, int progress, boolean done, String savedFilePath) {
                    onSuccess(bytesRead, contentLength, progress, done, savedFilePath);
                }
            });
        } catch (IOException e) {
            // A null message becomes the text "null".
            doOnError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void doOnError(String error) {
        onError(error);
    }

    @Override
    public void onComplete() {
    }
}
