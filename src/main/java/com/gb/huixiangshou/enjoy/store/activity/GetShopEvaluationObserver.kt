/*
 * Places the evaluation list returned for StoreDetailsActivity into its storeDetailsCommentAdapter
 * when the result code is 0. Otherwise, or on a request failure, it shows a short toast.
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

class GetShopEvaluationObserver(private val storeDetailsActivity: StoreDetailsActivity, private val dialog: AlertDialog, context: Context, dialog1: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopEvaluationBean>>>(context, dialog1) {
    /**
     * Hands the subscription to the activity's shared disposableList.
     */
    override fun getDisposable(d: Disposable) {
        storeDetailsActivity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        shortToast(storeDetailsActivity, errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ShopEvaluationBean>>) {
        LogUtil.d(it.toString())

        if (it.code == 0) {
            // The adapter's whole content is replaced by this payload as received, with no null
            // fallback.
            storeDetailsActivity.storeDetailsCommentAdapter.setDatas(it.data)
        } else {
            shortToast(storeDetailsActivity, it.message)
        }
    }
}
