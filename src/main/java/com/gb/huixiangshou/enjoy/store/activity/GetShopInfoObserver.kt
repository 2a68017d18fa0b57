/*
 * Applies store details to StoreDetailsActivity through setView, using only the first element of
 * the returned list. A nonzero code, or a request failure, shows a short toast instead.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.StoreDetailsBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GetShopInfoObserver(private val storeDetailsActivity: StoreDetailsActivity, private val dialog: AlertDialog, context: Context, dialog1: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<StoreDetailsBean>>>(context, dialog1) {
    /**
     * Hands the subscription to the activity's shared disposableList.
     */
    override fun getDisposable(d: Disposable) {
        storeDetailsActivity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        shortToast(storeDetailsActivity, errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<StoreDetailsBean>>) {
        LogUtil.d(it.toString())

        if (it.code == 0) {
            // first() throws NoSuchElementException on an empty list. A code-0 response with no
            // entries therefore throws instead of updating the views. Entries after the first are
            // ignored.
            storeDetailsActivity.setView(it.data.first())
        } else {
            shortToast(storeDetailsActivity, it.message)
        }
    }
}
