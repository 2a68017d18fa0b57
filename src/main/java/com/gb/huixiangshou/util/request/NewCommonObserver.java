/*
 * Routes BaseResultBean responses by their code. Code 0 goes to onSuccess; code 5 reloads the
 * saved token from the app-skb preferences into Constant and shows a toast; any other code only
 * shows a toast with the code and message. Transport errors dismiss the progress dialog, show the
 * message as a toast and reach onError, and completion also dismisses the dialog.
 */
package com.gb.huixiangshou.util.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.gb.huixiangshou.model.BaseResultBean;
import com.gb.huixiangshou.util.LogUtil;
import com.gb.huixiangshou.util.api.Constant;

import io.reactivex.disposables.Disposable;

public abstract class NewCommonObserver<T extends BaseResultBean> extends BaseObserver<T> {

    /**
     * Used for every toast and to open SharedPreferences.
     */
    private Context context;
    private AlertDialog mProgressDialog;

    public NewCommonObserver(Context context) {

        this.context = context;
    }

    public NewCommonObserver(Context context, AlertDialog mProgressDialog) {
        this.context = context;
        this.mProgressDialog = mProgressDialog;
    }

    protected abstract void getDisposable(Disposable d);

    @Override
    public void doOnSubscribe(Disposable disposable) {

        getDisposable(disposable);
    }

    @Override
    public void doOnError(String e) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // This is a substring test, so any message with a 5 anywhere in it, such as text
        // containing 500, takes the token-reload branch; both branches still toast and call
        // onError.
        if (e.contains("5")) {
            // Mode 0 is Context.MODE_PRIVATE; a missing token key yields an empty string, which is
            // then stored in Constant.
            SharedPreferences sp = context.getSharedPreferences("app-skb", 0);
            String b = sp.getString("token", "");
            Constant.INSTANCE.setToken(b);
            Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
            onError(e);
        } else {
            Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
            onError(e);
        }
    }

    protected abstract void onError(String e);

    @Override
    public void doOnNext(T tBean) {
        // Exceptions thrown here, including any from onSuccess, are printed and logged but never
        // passed to onError.
        try {
            switch (tBean.getCode()) {
                case 0:
                    onSuccess(tBean);
                    break;
                // Code 5 calls neither onSuccess nor onError, so the subclass gets no callback;
                // only the token is refreshed and a toast such as 5:message is shown.
                case 5:
                    String b = "";
                    SharedPreferences sp = context.getSharedPreferences("app-skb", 0);
                    b = sp.getString("token", "");
                    Constant.INSTANCE.setToken(b);
                    Toast.makeText(context, tBean.getCode() + ":" + tBean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, tBean.getCode() + ":" + tBean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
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
