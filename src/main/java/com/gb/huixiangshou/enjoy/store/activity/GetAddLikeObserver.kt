/*
 * Handles a response from StoreDetailsActivity's request whose payload is never read. A zero
 * result code makes the activity reload its shop evaluations. Any other code, or a request
 * failure, shows a short toast instead.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GetAddLikeObserver(private val storeDetailsActivity: StoreDetailsActivity, private val dialog: AlertDialog, context: Context, dialog1: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopEvaluationBean>>>(context, dialog1) {
    /**
     * Hands the subscription to the activity's shared disposableList.
     */
    override fun getDisposable(d: Disposable) {
        storeDetailsActivity.disposableList.add(d)
    }

    /**
     * A failure only shows a short toast on the activity. Nothing is reloaded.
     */
    override fun onError(errorMsg: String) {
        shortToast(storeDetailsActivity, errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ShopEvaluationBean>>) {
        LogUtil.d(it.toString())

        // Code 0 is the success case. The fresh evaluations come from getShopEvaluation, not from
        // this response's data.
        if (it.code == 0) {
            storeDetailsActivity.getShopEvaluation()
        } else {
            shortToast(storeDetailsActivity, it.message)
        }
    }
}
