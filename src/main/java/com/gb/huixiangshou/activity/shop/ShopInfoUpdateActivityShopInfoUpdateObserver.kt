/*
 * Handles the response to saving edited shop details. The subscription is tracked in the
 * activity's disposable list and the response is logged. A code-zero reply closes the screen,
 * while any other code or a failure shows the message as a toast.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import io.reactivex.disposables.Disposable

/**
 * 请求更改店铺信息数据框架
 */
class ShopInfoUpdateActivityShopInfoUpdateObserver(
        private val activity: ShopInfoUpdateActivity,
        private val dialog: AlertDialog,
        context: Context?,
        dialog1: AlertDialog?
) : NewCommonObserver<BaseResultBean<MemberInfoBean>>(context, dialog1) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
        LogUtil.d(it.toString())
        if (it.code == 0) {
            // The returned member info is never read; on success the activity is simply finished.
            activity.finish()
        } else activity.shortToast(it.message)
    }

    override fun onError(errorMsg: String) {
        activity.shortToast(errorMsg)
    }

}
