/*
 * Rx helpers that subscribe an Observable on the IO scheduler and return its Disposable, ready for
 * disposableList. Errors the caller does not handle are logged under the tag Tag. The top-level
 * form takes its own JVM name because it compiles to the same signature as the extension.
 */
package com.gb.huixiangshou.common

import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 在IO线程中订阅数据,在主线程中显示
 */
fun <T> Observable<T>.IOsubscribe(onNext: Consumer<in T>,
                                  onError: Consumer<in Throwable> = Consumer { e -> Log.e("Tag", e.toString()) }):
        Disposable {

    // subscribeOn puts the upstream work on IO, and observeOn moves both onNext and onError to the
    // main thread, where callbacks can touch views.
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
}

/**
 * The same, called as IOsubscribe(observable, onNext[, onError])
 */
@JvmName("IOsubscribeTo")
fun <T> IOsubscribe(observable: Observable<T>, onNext: Consumer<in T>,
                    onError: Consumer<in Throwable> = Consumer { e -> Log.e("Tag", e.toString()) }): Disposable =
        observable.IOsubscribe(onNext, onError)

/**
 * The same, with the trailing lambda as onNext
 */
fun <T> Observable<T>.IOsubscribe(onNext: (T) -> Unit): Disposable = IOsubscribe(Consumer { onNext(it) })
