/*
 * Receives the province list response for RegisteredMerchantNextActivity and hands it back through
 * the activity's listener. Each subscription is added to the activity's disposableList. Errors are
 * only logged, and a nonzero result code shows the server message as a toast.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import io.reactivex.disposables.Disposable

class ProvinceDataObserver(val activity: RegisteredMerchantNextActivity, val dialog: AlertDialog,
                           context: Context, dialog1: AlertDialog) : NewCommonObserver<BaseResultBean<*>>(context, dialog1) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        LogUtil.d(errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<*>) {

        // Code 0 marks success, and the untyped data is passed to resultProvinceData unchanged, so
        // the callback has to cast it.
        if (it.code == 0) {
            activity.listener.resultProvinceData.invoke(it.data)
        } else {
            activity.shortToast(it.message)
        }
    }
}
