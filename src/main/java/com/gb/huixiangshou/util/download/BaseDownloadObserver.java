/*
 * Base observer for download responses that turns any stream error into one text message for
 * subclasses, leaving onSubscribe, onNext and onComplete to them.
 */
package com.gb.huixiangshou.util.download;

import io.reactivex.Observer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

public abstract class BaseDownloadObserver implements Observer<ResponseBody> {

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            setError("网络链接超时，请检查您的网络状态，稍后重试！");
        } else if (e instanceof ConnectException) {
            setError("网络链接异常，请检查您的网络状态");
        } else if (e instanceof UnknownHostException) {
            setError("网络异常，请检查您的网络状态");
        } else {
            // Any other error passes its own message, or its toString when the message is null, so
            // doOnError never receives null.
            doOnError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private void setError(String error) {
        doOnError(error);
    }

    protected abstract void doOnError(String error);
}
