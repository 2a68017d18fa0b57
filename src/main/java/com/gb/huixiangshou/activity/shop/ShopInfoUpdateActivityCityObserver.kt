/*
 * Handles the city list response. The subscription joins the activity's disposable list. Code zero
 * sends the data to the listener's resultCityData, and other codes show the server message as a
 * toast.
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
 * 请求地级市数据框架
 */
class ShopInfoUpdateActivityCityObserver(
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
            activity.listener.resultCityData(it.data)
        } else activity.shortToast(it.message)
    }

    override fun onError(errorMsg: String) {
        // Failures are logged only; unlike the shop-info observers, this override shows nothing to
        // the user.
        LogUtil.d(errorMsg)
    }

}
