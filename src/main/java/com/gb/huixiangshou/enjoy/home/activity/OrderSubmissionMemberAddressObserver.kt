/*
 * Fills the address section of the order submission page from the user's address list. With at
 * least one address, it shows the address card with the first entry's contact, phone, area and
 * address. It stores that entry's ID in the activity's AddressID and makes the card open
 * ChoiceAddressActivity. With no addresses, it shows the empty-address row, which opens the same
 * picker. Request code 1 is used in both cases. Non-zero codes and request errors become toasts,
 * and the subscription goes into the activity's disposableList.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver

import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * 获取用户地址列表接口观察者
 */
class OrderSubmissionMemberAddressObserver(
        private val activity: OrderSubmissionActivity,
        private val str: String,
        private val dialog: AlertDialog,
        context: Context,
        observerDialog: AlertDialog) : NewPersonalCommonObserver<BaseResultBean<ArrayList<NewAddressBean>>>(context, observerDialog) {

    override fun getDisposable(d: Disposable) {
        activity.disposableList.add(d)
    }

    /**
     * str is compared only with "onRestart"; any other value lets a non-empty list rewrite the
     * card.
     */
    override fun onSuccess(it: BaseResultBean<ArrayList<NewAddressBean>>) {
        LogUtil.d(it.toString())
        if (it.code == 0) {
            if (it.data.size > 0) {//有 显示地址布局
                //从选择地址页面返回时不再更新布局
                if (str != "onRestart") {
                    // The card and the empty row are switched together, so only one of them is
                    // visible at a time.
                    activity.findViewById<RelativeLayout>(R.id.rel_order_submission_address).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.lin_order_submission_address).visibility = View.GONE
                    val bean = it.data.first()
                    activity.findViewById<TextView>(R.id.tv_order_submission_name).text = "收货人：${bean.contact}"
                    activity.findViewById<TextView>(R.id.tv_order_submission_phone).text = bean.mobile.toString()
                    activity.findViewById<TextView>(R.id.tv_order_submission_address).text = "收货地址：${bean.area}${bean.address}"
                    // AddressID is set only in this branch; when the list is empty or str is
                    // "onRestart", it keeps its previous value.
                    activity.AddressID = bean.ID
                    activity.findViewById<RelativeLayout>(R.id.rel_order_submission_address).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent = Intent(activity, ChoiceAddressActivity::class.java)
                            intent.putExtra("type", "OrderSubmissionActivity")
                            // The "type" extra names this page to the picker, and the picker's
                            // result returns to the activity under request code 1.
                            activity.startActivityForResult(intent, 1)
                        }
                    })
                }
            } else {
                activity.findViewById<LinearLayout>(R.id.lin_order_submission_address).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.rel_order_submission_address).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.lin_order_submission_address).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(activity, ChoiceAddressActivity::class.java)
                        intent.putExtra("type", "OrderSubmissionActivity")
                        activity.startActivityForResult(intent, 1)
                    }
                })
            }
        } else {
            this.activity.shortToast(it.message)
        }
    }

    override fun onError(errorMsg: String) = this.activity.shortToast(errorMsg)
}
