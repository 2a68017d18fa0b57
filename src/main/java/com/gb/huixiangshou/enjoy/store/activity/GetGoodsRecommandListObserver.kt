/*
 * Feeds the product list returned for StoreDetailsActivity into its storeDetailsRecommendAdapter
 * when the result code is 0. Any other code, or a request failure, shows a short toast.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

class GetGoodsRecommandListObserver(private val storeDetailsActivity: StoreDetailsActivity, private val dialog: AlertDialog, context: Context, dialog1: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductBean>>>(context, dialog1) {
    /**
     * Hands the subscription to the activity's shared disposableList.
     */
    override fun getDisposable(d: Disposable) {
        storeDetailsActivity.disposableList.add(d)
    }

    override fun onError(errorMsg: String) {
        shortToast(storeDetailsActivity, errorMsg)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ProductBean>>) {
        LogUtil.d(it.toString())

        if (it.code == 0) {
            // Replaces the adapter's data with the payload exactly as received. No empty-list
            // fallback is applied here.
            storeDetailsActivity.storeDetailsRecommendAdapter.setDatas(it.data)
        } else {
            shortToast(storeDetailsActivity, it.message)
        }
    }
}
