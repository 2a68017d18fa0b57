/*
 * Handles the district list response. The subscription is added to the activity's disposable list.
 * A code-zero result passes its data to the listener's resultAreaData, and any other code shows
 * the server message as a toast.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.AddressBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import io.reactivex.disposables.Disposable

/**
 * 请求区域数据框架
 */
class ShopInfoUpdateActivityAreaObserver(
        private val activity: ShopInfoUpdateActivity,
        private val dialog: AlertDialog,
        context: Context?,
        dialog1: AlertDialog?
) : NewCommonObserver<BaseResultBean<MutableList<AddressBean>>>(context, dialog1) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onSuccess(it: BaseResultBean<MutableList<AddressBean>>) {
        if (it.code == 0) {
            activity.listener.resultAreaData(it.data)
        } else activity.shortToast(it.message)
    }

    override fun onError(errorMsg: String) {
        // Errors are only written to the debug log, so this override shows the user no message.
        LogUtil.d(errorMsg)
    }
}
