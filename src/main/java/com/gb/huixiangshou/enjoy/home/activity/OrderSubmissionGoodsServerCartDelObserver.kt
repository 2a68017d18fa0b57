/*
 * Handles the reply to the request that removes ordered goods from the shopping cart. Each
 * subscription is stored in the activity's disposableList. A code of 0 opens MyNewOrderActivity
 * and closes the submission screen. Any other code, or a request error, is shown as a short toast
 * on the activity.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShoppingCartNewBean
import com.gb.huixiangshou.enjoy.mine.activity.MyNewOrderActivity
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * 下单后删除购物车商品接口观察者
 */
class OrderSubmissionGoodsServerCartDelObserver(
        private val activity: OrderSubmissionActivity,
        private val dialog: AlertDialog,
        context: Context,
        observerDialog: AlertDialog) :
        NewPersonalCommonObserver<BaseResultBean<ArrayList<ShoppingCartNewBean>>>(context, observerDialog) {

    /**
     * Keeping the Disposable in the activity's list lets the activity reach and end this request's
     * subscription.
     */
    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onSuccess(it: BaseResultBean<ArrayList<ShoppingCartNewBean>>) {
        LogUtil.d(it.toString())
        if (it.code == 0) {                 //下单成功进入订单列表页面
            val intent = Intent(activity, MyNewOrderActivity::class.java)
            activity.startActivity(intent)
            // finish() runs after startActivity, so the order list opens and the submission page
            // leaves the back stack.
            activity.finish()
        } else {
            this.activity.shortToast(it.message)
        }
    }

    override fun onError(errorMsg: String) = this.activity.shortToast(errorMsg)
}
