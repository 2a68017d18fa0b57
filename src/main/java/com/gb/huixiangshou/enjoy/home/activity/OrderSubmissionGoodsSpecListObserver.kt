/*
 * Receives the goods specification list for the order page. On code 0 it passes the first
 * specification to the activity's setView. Otherwise it toasts the server message, and request
 * errors toast the error text.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ProductDetailsSBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * 获取商品规格接口观察者
 */
class OrderSubmissionGoodsSpecListObserver(
        private val activity: OrderSubmissionActivity,
        private val dialog: AlertDialog,
        context: Context,
        observerDialog: AlertDialog) :
        NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductDetailsSBean>>>(context, observerDialog) {


    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ProductDetailsSBean>>) {
        LogUtil.d(it.toString())
        if (it.code == 0) {
            // Only the first entry is used, and code 0 is assumed to come with at least one entry
            // in data.
            val item = it.data[0]
            activity.setView(item)
        } else {
            this.activity.shortToast(it.message)
        }
    }

    override fun onError(errorMsg: String) = this.activity.shortToast(errorMsg)
}
