/*
 * Turns a stream of raw String responses into typed callbacks for subclasses. Subclasses receive
 * the Disposable through getDisposable, each result through onSuccess and failures through
 * onError. The optional progress dialog is dismissed on error and on completion.
 */
package com.gb.huixiangshou.util.request;

import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

public abstract class CommonObserver<T> extends BaseObserver<String> {
    /**
     * Target type for Gson; when it is null the raw string is delivered unparsed, so T must then
     * be String or the caller's use of the value fails with ClassCastException.
     */
    private Type type;
    private AlertDialog mProgressDialog;

    public CommonObserver() {
    }

    public CommonObserver(Type type) {
        super();
        this.type = type;
    }

    public CommonObserver(Type type, AlertDialog mProgressDialog) {
        this.type = type;
        this.mProgressDialog = mProgressDialog;
    }

    public CommonObserver(AlertDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    protected abstract void getDisposable(Disposable d);

    @Override
    public void doOnSubscribe(Disposable disposable) {
        getDisposable(disposable);
    }

    @Override
    public void doOnError(String e) {
        // The dialog is dismissed before onError runs, so the callback sees it already closed.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        onError(e);
    }

    protected abstract void onError(String e);

    @Override
    public void doOnNext(String value) {
        if (type == null) {
            String object = value;
            onSuccess((T) object);
        } else {
            // A type from a Gson TypeToken, such as one for a List of beans, lets a generic T be
            // parsed; malformed JSON throws JsonSyntaxException here, before onSuccess runs.
            T tBean = new Gson().fromJson(value, type);
            onSuccess(tBean);
        }
    }

    protected abstract void onSuccess(T value);

    @Override
    public void doOnCompleted() {
        //取消进度条
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
