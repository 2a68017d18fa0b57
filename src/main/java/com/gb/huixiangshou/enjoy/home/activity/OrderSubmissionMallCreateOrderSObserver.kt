/*
 * Handles the create-order reply like the mall order observer, but branches on where the order
 * came from. When the activity's specStr names ShoppingCartNewActivity, it asks the activity to
 * delete the cart goods. Otherwise it opens OrderPaymentActivity with the order ids.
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
 * 下单接口观察者，从购物车下单时随后删除购物车商品
 */
class OrderSubmissionMallCreateOrderSObserver(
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
            //删除购物车
            if (activity.specStr == "ShoppingCartNewActivity") {
                // No payment page is opened here, and the order ids in it.data are not passed on
                // in this branch.
                activity.getGoodsServerCartDel()
            } else {
                val intent = Intent(activity, OrderPaymentActivity::class.java)//跳转到收银台页面
                intent.putExtra("orderid", it.data.orderid)
                intent.putExtra("billno", it.data.billno)
                intent.putExtra("shopid", it.data.shopid)
                if (activity.ProductNo == "11080001")
                    intent.putExtra("ProductNo", activity.ProductNo)
                activity.startActivity(intent)
            }
            // finish() sits outside the branch, so the submission page closes on success whether
            // the cart delete was started or the payment page was opened.
            activity.finish()
        } else {
            this.activity.shortToast(it.message)
        }
    }

    override fun onError(errorMsg: String) = this.activity.shortToast(errorMsg)
}
