/*
 * Handles the mall create-order reply. Code 0 opens OrderPaymentActivity with orderid, billno and
 * shopid from the returned OrderSubmissionBean, then closes the submission page. A non-zero code
 * or a failed request shows a toast. The subscription is kept in the activity's disposableList.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog

import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

/**
 * 商城下单接口观察者
 */
class OrderSubmissionMallCreateOrderObserver(
        private val activity: OrderSubmissionActivity,
        private val dialog: AlertDialog,
        context: Context,
        observerDialog: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(context, observerDialog) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    override fun onSuccess(it: BaseResultBean<OrderSubmissionBean>) {
        LogUtil.d(it.toString())
        if (it.code == 0) {
            val intent = Intent(activity, OrderPaymentActivity::class.java)//跳转到收银台页面
            intent.putExtra("orderid", it.data.orderid)
            intent.putExtra("billno", it.data.billno)
            intent.putExtra("shopid", it.data.shopid)
            // ProductNo is forwarded to the payment page only when it equals this one fixed code;
            // for every other product the extra is left out.
            if (activity.ProductNo == "11080001")
                intent.putExtra("ProductNo", activity.ProductNo)
            activity.startActivity(intent)
            activity.finish()
        } else {
            this.activity.shortToast(it.message)
        }
    }

    override fun onError(errorMsg: String) = this.activity.shortToast(errorMsg)
}
