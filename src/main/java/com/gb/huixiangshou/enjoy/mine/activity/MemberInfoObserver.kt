/*
 * Handles the member info response for RegisteredMerchantNextActivity. Each subscription is added
 * to the activity's disposableList. On code 0 the returned MemberInfoBean is passed to setView;
 * any other code shows the server message. Errors are shown as toasts here, not only logged.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import io.reactivex.disposables.Disposable

class MemberInfoObserver(val activity: RegisteredMerchantNextActivity, val dialog: AlertDialog,
                         context: Context, dialog1: AlertDialog?) : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(context, dialog1) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        activity.shortToast(errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
        // The whole result is logged before the code is checked, so failing responses reach the
        // log too.
        LogUtil.d(it.toString())
        if (it.code == 0) {
            activity.setView(it.data)
        } else {
            activity.shortToast(it.message)
        }
    }
}
