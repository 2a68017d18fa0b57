/*
 * Adapts RxJava's Observer to ISubscriber. Subscription, each item and completion pass straight
 * through, while onError picks a message from the exception's type before it calls doOnError.
 */
package com.gb.huixiangshou.util.request;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Hands the Rx callbacks on to ISubscriber's, with network failures turned into user-facing text
 * the way BaseDownloadObserver does.
 */
public abstract class BaseObserver<T> implements Observer<T>, ISubscriber<T> {

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // The three network exception types are unrelated classes, so the order of these tests
        // does not change the result. Any other error passes on its message, or "null" when it has
        // none.
        if (e instanceof SocketTimeoutException) {
            doOnError("网络链接超时，请检查您的网络状态，稍后重试！");
        } else if (e instanceof ConnectException) {
            doOnError("网络链接异常，请检查您的网络状态");
        } else if (e instanceof UnknownHostException) {
            doOnError("网络异常，请检查您的网络状态");
        } else {
            doOnError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }
}
