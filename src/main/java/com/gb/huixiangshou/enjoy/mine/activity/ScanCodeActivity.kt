/*
 * Pays a shop order using a scanned code and an amount that the launching Intent passes in, then
 * closes itself on success. initViews reads the extras and immediately calls getData. getData
 * fills a ReceivablesBean, wraps it in a BaseRequestBean, signs it and posts it to the
 * Order/ShopOrderPay endpoint. The loading dialog is tied to the request through
 * Transformer.switchSchedulers, and the subscription is stored in disposableList.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_scan_code.*

/**
 * 扫一扫
 */
class ScanCodeActivity : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "扫一扫"
        val type = intent.getStringExtra("type")
        val money = intent.getStringExtra("money")
        val resultString = intent.getStringExtra("resultString")
        getData(money, resultString)
    }

    private fun getData(money: String, resultString: String) {
        val ld = createLoadingDialog(this)
        val baseRequestBean = BaseRequestBean<ReceivablesBean>()
        val receivablesBean = ReceivablesBean()
        receivablesBean.shopid = getShopid(this)
        receivablesBean.paytype = ""
        receivablesBean.amount = money.toDouble()
        receivablesBean.authcode = resultString
        // If the sb002 extra is missing, billno is sent as an empty string instead of null.
        receivablesBean.billno = intent.getStringExtra("sb002") ?: ""
        baseRequestBean.dataList = receivablesBean
        // getSign runs after every field and dataList are set, so it works on the finished
        // request.
        getSign(baseRequestBean)
        LogUtil.d("==baseBean" + baseRequestBean)
        NewRetrofitUtil.getApi()
                .getStringRequest("Order", "ShopOrderPay", baseRequestBean)
                .compose(Transformer.switchSchedulers(ld))
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, ld) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ScanCodeActivity, errorMsg)
                    }

                    // Code 0 means the payment succeeded, so the screen toasts and finishes. Any
                    // other code shows the server message and keeps the screen open, so the user
                    // can retry.
                    override fun onSuccess(it: BaseResultBean<String>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast(this@ScanCodeActivity, "支付成功")
                            finish()
                        } else {
                            shortToast(this@ScanCodeActivity, it.message)
                        }
                    }

                })
    }

    // Payload of the pay request. getData always sends paytype empty.
    data class ReceivablesBean(
            var shopid: String = "",
            var paytype: String = "",
            var amount: Double = 0.0,
            var authcode: String = "",
            var billno: String = "")

    override fun viewId(): Int {
        return R.layout.activity_scan_code
    }
}
