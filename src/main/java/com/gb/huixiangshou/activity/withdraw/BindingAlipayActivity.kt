/*
 * Binds a payout account to the current shop in two steps: the user requests an SMS verification
 * code, then submits the account, name and code in one request. The code button checks that a
 * stored mobile number exists, then asks for a code through RetrofitUtilGet. On a zero result code
 * it starts a 60-second countdown, held in timer, that disables the button. The submit button runs
 * isCreate first and calls getData only when all three fields are filled. Both requests add their
 * Disposable to disposableList, and onDestroy cancels any running countdown.
 */
package com.gb.huixiangshou.activity.withdraw

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMobile
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

/**
 * Hosts the binding form; viewId supplies the layout and initViews wires every listener.
 */
@Suppress("NAME_SHADOWING")
class BindingAlipayActivity : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.head_title).text = "绑定支付宝"

        findViewById<TextView>(R.id.tv_binding_alipay_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty stored mobile number blocks the code request and shows a toast asking
                // the user to log in again, since the code is sent to that number.
                if (getMobile(this@BindingAlipayActivity) == ""){
                    shortToast(
                        this@BindingAlipayActivity,
                        "未获取到手机号，请重新登录尝试"
                    )
                }else{
                    getSendMobileCode()
                }

            }

        })

        findViewById<Button>(R.id.btn_binding_alipay).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // isCreate shows its own toast for the first empty field, so nothing is sent
                // unless the account, name and code are all non-empty.
                if (isCreate()){
                    getData()
                }

            }

        })


    }

    /**
     * Builds a Bindalipay from the shop id and the three fields, wraps it in a BaseRequestBean and
     * posts it as the SetAlipayInfo action of Sys. The same loading dialog is handed to both the
     * scheduler transformer and the observer.
     */
    private fun getData() {
        val progressDialog: AlertDialog = createLoadingDialog(this)
        val st = BaseRequestBean<Bindalipay>()
        val bindalipay  = Bindalipay()
        // The role is fixed to "S" and paired with the shop id as its value.
        bindalipay.roletype = "S"
        bindalipay.rolevalue = getShopid(this)
        bindalipay.alipayaccount = findViewById<EditText>(R.id.edt_binding_alipay_phone).text.toString() //支付宝账户
        bindalipay.alipayname = findViewById<EditText>(R.id.edt_binding_alipay_name).text.toString() //姓名
        bindalipay.code = findViewById<EditText>(R.id.edt_binding_alipay_code).text.toString() //验证码
        st.dataList = bindalipay
        // getSign is called only after dataList holds the finished payload.
        getSign(st)
        LogUtil.d("==baseBean" + st)
        NewRetrofitUtil.getApi()
            .getPaymentModeBeanRequest("Sys", "SetAlipayInfo", st)
            .compose(Transformer.switchSchedulers(progressDialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(
                    this,
                    progressDialog
                ) {
                override fun getDisposable(d: Disposable) {
                    // The subscription goes into disposableList, the same list the code request
                    // uses.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@BindingAlipayActivity , errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())
                    // Only result code 0 counts as success and closes the screen; any other code
                    // shows the server's message and leaves the form filled for another try.
                    if (result.code == 0){
                        shortToast(this@BindingAlipayActivity , "绑定成功")
                        finish()
                    }else{
                        shortToast(this@BindingAlipayActivity , result.message)
                    }
                }

            })
    }

    /**
     * Payload sent as dataList; every field defaults to an empty string, so an unset value goes
     * out as "" rather than null.
     */
    data class Bindalipay(
        var roletype: String = "",
        var rolevalue: String = "",
        var alipayaccount: String = "",
        var alipayname: String = "",
        var code:String = ""
    )

    private fun getSendMobileCode() {
        val progressDialog: AlertDialog = createLoadingDialog(this)

        /**
         * The mobile number comes from getMobile; the other four arguments are fixed values passed
         * as strings.
         */
        RetrofitUtilGet.getSendMobileCode(
            getMobile(this),
            "8",
            "83",
            "4",
            "true"
        )
            .subscribe(object :
                NewCommonObserver<BaseResultBean<String>>(
                    this,
                    progressDialog
                ) {
                // A failed code request is only logged and shows no toast, and the countdown is
                // not started, so the button stays enabled for another tap.
                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<String>) {
                    if (result.code == 0) {
                        // Runs 60 000 ms with 1 000 ms ticks, and the label shows the seconds left
                        // by integer division. For example, 59 400 ms left shows "59". The button
                        // stays disabled on every tick until onFinish enables it again.
                        timer = object : CountDownTimer(1000 * 60, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                findViewById<TextView>(R.id.tv_binding_alipay_code).isEnabled =
                                    false
                                findViewById<TextView>(R.id.tv_binding_alipay_code).text =
                                    "已发送(" + millisUntilFinished / 1000 + ")"
                            }

                            override fun onFinish() {
                                findViewById<TextView>(R.id.tv_binding_alipay_code).isEnabled =
                                    true
                                findViewById<TextView>(R.id.tv_binding_alipay_code).text =
                                    "重新获取验证码"
                            }

                        }.start()
                        shortToast(
                            this@BindingAlipayActivity,
                            "短信已发送，请注意查收"
                        )

                    } else {
                        shortToast(
                            this@BindingAlipayActivity,
                            result.message
                        )
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    /**
     * Holds the running countdown so onDestroy can cancel it; it stays null until a code request
     * succeeds.
     */
    private var timer: CountDownTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed; the safe call skips this when no code was ever sent.
        timer?.cancel()
    }

    //判断内容是否为空
    fun isCreate():Boolean{
        // The checks run in order: account, then name, then code. Only the first empty field is
        // reported. isNullOrEmpty does not trim, so input made only of spaces passes.
        if (findViewById<EditText>(R.id.edt_binding_alipay_phone).text.isNullOrEmpty()){
            shortToast(this , "请输入支付宝账户")
            return false
        }
        if (findViewById<EditText>(R.id.edt_binding_alipay_name).text.isNullOrEmpty()){
            shortToast(this , "请输入账户姓名")
            return false
        }
        if (findViewById<EditText>(R.id.edt_binding_alipay_code).text.isNullOrEmpty()){
            shortToast(this , "请输入验证码")
            return false
        }
        return true
    }

    /**
     * Returns the layout resource id for this screen.
     */
    override fun viewId()= R.layout.activity_binding_alipay


}
