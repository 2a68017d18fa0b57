package com.gb.huixiangshou.util.request;

import android.support.v7.app.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io threads and hands its result to the main thread; the dialog variant
 * shows the loading dialog when the request starts (the observer dismisses it).
 */
public class Transformer {

    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return switchSchedulers(null);
    }

    public static <T> ObservableTransformer<T, T> switchSchedulers(final AlertDialog dialog) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        });
            }
        };
    }
}
