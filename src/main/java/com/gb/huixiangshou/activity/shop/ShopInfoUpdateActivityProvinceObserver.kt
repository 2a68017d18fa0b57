/*
 * Handles the province list response. The subscription is kept in the activity's disposable list.
 * Code zero forwards the list to the listener's resultProvinceData, and any other code shows the
 * server message as a toast.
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
 * 请求省数据框架
 */
class ShopInfoUpdateActivityProvinceObserver(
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
            activity.listener.resultProvinceData(it.data)
        } else activity.shortToast(it.message)

    }

    override fun onError(errorMsg: String) {
        // A failed request is only logged at debug level, and no toast appears.
        LogUtil.d(errorMsg)
    }

}
