/*
 * Screen that lets the shop unbind a withdrawal account after SMS verification. The account type,
 * display name and account number arrive as intent extras, and the type is kept in accounttype for
 * the later request. Tapping the code view sends an SMS code to the logged-in mobile and, on
 * success, starts a 60-second countdown on that view. Tapping the unbind button posts the type,
 * the shop id and the typed code, and closes the screen when the reply code is 0. Both
 * subscriptions are added to disposableList, and the countdown is cancelled in onDestroy.
 */
package com.gb.huixiangshou.activity.withdraw

import android.os.Bundle
import android.os.CountDownTimer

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

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_unbind.*

class UnbindActivity : BaseActivity() {
    override fun viewId()=R.layout.activity_unbind

    // Filled from the intent in initViews and read by getData, so it holds the extra's value by
    // the time the unbind button can be tapped.
    var accounttype=""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener { finish() }
        head_title.text = "解除绑定"

        accounttype = intent.getStringExtra("accounttype")
        val name = intent.getStringExtra("name")
        val account = intent.getStringExtra("account")

        tv_unbind_accounttype.text = "您当前${name}的账户如下："
        tv_unbind_account.text = account

        tv_unbind_code.setOnClickListener {
            // An empty mobile leaves no number to send to, so no request is made and the user is
            // asked to log in again.
            if (getMobile() != "") {
                getSendMobileCode()
            } else {
                shortToast("未获取到手机号，请重新登录尝试")
            }
        }
        // The code field is not checked here; whatever was typed, including nothing, is sent and
        // the server's reply decides the outcome.
        btn_unbind.setOnClickListener { getData() }
    }

    /**
     * 解绑
     */
    private fun getData() {
        val loadingDialog = createLoadingDialog()

        // The account payload goes in dataList, whereas the record query uses basedata; getSign
        // runs only after every field is set, so it sees the finished bean.
        val baseBean = BaseRequestBean<Any>()
        val bindBean = UnBindAccount().also {
            it.roletype = "S"
            it.rolevalue = getShopid()
            it.accounttype = accounttype
            it.code = edt_unbind_code.text.toString()
        }
        baseBean.dataList = bindBean
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Sys", "UnBindAccount", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, loadingDialog) {
                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        // Only code 0 counts as success; any other code shows the server's message
                        // and keeps the screen open so the user can try again.
                        if (it.code == 0) {
                            this@UnbindActivity.shortToast("解绑成功")
                            finish()
                        } else {
                            this@UnbindActivity.shortToast(it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        this@UnbindActivity.shortToast(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        // Added to disposableList, the same list the code-sending request uses.
                        disposableList.add(d)
                    }
                })
    }

    /**
     * 发送解绑验证码
     */
    private fun getSendMobileCode() {
        val loadingDialog = createLoadingDialog()

        // The mobile comes from the same getMobile check made in the click listener; the other
        // arguments are fixed and passed through unchanged.
        RetrofitUtilGet.getSendMobileCode(getMobile(), "10", "83", "4", "true")
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, loadingDialog) {
                    override fun onSuccess(it: BaseResultBean<String>) {
                        if (it.code == 0) {
                            // Counts down from 60000 ms in 1000 ms steps and uses integer division
                            // for the label, so a tick at 58400 ms left shows 已发送(58).
                            timer = object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    // Disabling on each tick keeps the view disabled until
                                    // onFinish re-enables it, so a tap during the countdown cannot
                                    // start another request.
                                    tv_unbind_code.isEnabled = false
                                    tv_unbind_code.text = ("已发送(" + millisUntilFinished / 1000 + ")")
                                }

                                override fun onFinish() {
                                    tv_unbind_code.isEnabled = true
                                    tv_unbind_code.text = ("重新获取验证码")
                                }
                            }.start()
                            this@UnbindActivity.shortToast("短信已发送，请注意查收")
                        } else {
                            this@UnbindActivity.shortToast(it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        // Failures are only logged here, with no toast, unlike getData.
                        LogUtil.d(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from touching views after destruction; timer stays null if no code
        // was ever sent.
        timer?.cancel()
    }

    private var timer: CountDownTimer? = null

    // Request payload for UnBindAccount; roletype "S" with the shop id as rolevalue matches the
    // para1/para2 pair used by the withdrawal record query.
    data class UnBindAccount(var roletype: String = "",
                             var rolevalue: String = "",
                             var accounttype: String = "",
                             var code: String = "")
}
