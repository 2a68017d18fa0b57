/*
 * Lifecycle hooks: subscribe, error as a message, each item, completion.
 */
package com.gb.huixiangshou.util.request;

import io.reactivex.disposables.Disposable;

public interface ISubscriber<T> {

    void doOnSubscribe(Disposable d);

    void doOnError(String e);

    void doOnNext(T t);

    void doOnCompleted();
}
