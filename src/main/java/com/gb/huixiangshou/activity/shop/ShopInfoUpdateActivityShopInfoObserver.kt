/*
 * Handles the response that loads the current shop details. The subscription goes into the
 * activity's disposable list and the whole response is logged. A code-zero reply fills the screen
 * from the first record; otherwise the server message is shown as a toast. Request errors are
 * shown as a toast too.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Context
import android.support.v7.app.AlertDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.StoreDetailsBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * 获取店铺信息数据
 */
class ShopInfoUpdateActivityShopInfoObserver(
        private val activity: ShopInfoUpdateActivity,
        private val dialog: AlertDialog,
        context: Context?,
        dialog1: AlertDialog?
) : NewCommonObserver<BaseResultBean<ArrayList<StoreDetailsBean>>>(context, dialog1) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<StoreDetailsBean>>) {
        LogUtil.d(it.toString())
        if (it.code == 0) {
            // Only the first entry is used, and an empty list makes first() throw
            // NoSuchElementException.
            activity.setView(it.data.first())
        } else activity.shortToast(it.message)
    }

    override fun onError(errorMsg: String) {
        activity.shortToast(errorMsg)
    }

}
