/*
 * Routes BaseResultBean responses by code, sending code 0 to onSuccess and toasting other codes,
 * but treats code 5 as a forced logout. For code 5 it shows a non-cancelable dialog whose confirm
 * button closes the tracked activities, clears both preference files and restarts at
 * AuthorizedLoginActivity in a fresh task. Transport errors dismiss the progress dialog, toast the
 * message and call onError, and completion dismisses the dialog.
 */
package com.gb.huixiangshou.util.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.gb.huixiangshou.enjoy.AuthorizedLoginActivity;
import com.gb.huixiangshou.model.BaseResultBean;
import com.gb.huixiangshou.util.FinishActivityList;
import com.gb.huixiangshou.util.FinishActivityListTwo;
import com.gb.huixiangshou.util.LogUtil;

import io.reactivex.disposables.Disposable;

public abstract class NewPersonalCommonObserver<T extends BaseResultBean> extends BaseObserver<T> {

    /**
     * Used for the toasts, to build the logout dialog and to start the login Intent.
     */
    private Context context;
    private AlertDialog mProgressDialog;

    public NewPersonalCommonObserver(Context context) {
        this.context = context;
    }

    public NewPersonalCommonObserver(Context context,AlertDialog mProgressDialog) {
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
        Toast.makeText(context, e, Toast.LENGTH_SHORT).show();

        onError(e);
    }

    protected abstract void onError(String e);

    @Override
    public void doOnNext(T tBean) {

        // 下线提醒
        try {
            // No branch here passes an error to onError; an exception from onSuccess or a toast is
            // only printed and logged.
            switch (tBean.getCode()) {
                case 0:
                    onSuccess(tBean);
                    break;
                case 5:
                    // The dialog is shown first and the toast after, both carrying the server
                    // message; neither subclass callback runs for code 5.
                    showExceptionDialog(tBean.getMessage());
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

    /**
     * 异常提醒
     */
    private void showExceptionDialog(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("下线通知");
            builder.setMessage(msg);
            // Finishing the tracked activities and then starting login with NEW_TASK plus
            // CLEAR_TASK leaves the login screen alone in its task; NEW_TASK also allows starting
            // from a non-Activity context.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FinishActivityListTwo.Companion.finishAll();
                    FinishActivityList.Companion.finishAll();
                    // apply writes asynchronously, so the cleared values are visible in memory at
                    // once while the disk write finishes later.
                    context.getSharedPreferences("app-skb-personal", 0).edit().clear().apply();
                    context.getSharedPreferences("app-skb", 0).edit().clear().apply();
                    Intent intent = new Intent(context, AuthorizedLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
            // Back presses and outside taps cannot dismiss the dialog, so the only way out is the
            // confirm button.
            builder.setCancelable(false);
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.show();
        } catch (Exception e) {
            // If building or showing the dialog fails, for example with an already finished
            // activity, the error is only logged, and code 5 then ends with the toast alone.
            LogUtil.e("error" + e.getMessage());
        }
    }
}
