/*
 * Handles the reply to a shop info update sent from RegisteredMerchantNextActivity. Each
 * subscription is added to the activity's disposableList, and errors are shown as toasts. On code
 * 0 it shows the 申请中 toast and calls FinishActivityListTwo.finishAll(). Any other code shows the
 * server message and does not call finishAll.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import io.reactivex.disposables.Disposable

class ShopInfoUpdateObserver(val activity: RegisteredMerchantNextActivity, val dialog: AlertDialog,
                         context: Context, dialog1: AlertDialog?) : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(context, dialog1) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        activity.shortToast(errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
        // The result is logged before the code check, so failing replies appear in the log as
        // well.
        LogUtil.d(it.toString())
        if (it.code == 0) {
            activity.shortToast("申请中")
            FinishActivityListTwo.finishAll()
        } else {
            activity.shortToast(it.message)
        }
    }
}
