/*
 * Lets a shop user bind a bank card by requesting an SMS verification code for the stored mobile
 * number and then submitting the bank name, account, holder and code to the "Sys"/"SetBankInfo"
 * endpoint. The code button first checks that a mobile number is stored. A successful send starts
 * a 60-second countdown that disables the button. The submit button runs isCreate, and only when
 * all four fields are filled does getSetBankInfoData build, sign and send the request. Both
 * requests add their Disposable to disposableList, and onDestroy cancels the countdown.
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
import kotlinx.android.synthetic.main.activity_binding_bank_card.*

class BindingBankCardActivity : BaseActivity() {

    // Holds the countdown from the latest successful code send; it stays null until then, so
    // onDestroy uses a safe call.
    private var timer: CountDownTimer? = null


    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "绑定银行卡"

        tv_binding_bank_card_code.setOnClickListener {
            // An empty stored mobile number means no code can be sent, so the user is asked to log
            // in again instead of a request being made.
            if (getMobile(this) != "") getSendMobileCode()
            else shortToast(this, "未获取到手机号，请重新登录尝试")
        }
        btn_binding_bank_card.setOnClickListener {
            if (isCreate())
                getSetBankInfoData()
        }
    }


    /**
     * 绑定银行卡
     */
    private fun getSetBankInfoData() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<SetBankInfo>()
        val setBankInfo = SetBankInfo()
        // The role is fixed to "S" with the shop id as its value, so the card is bound to the
        // current shop rather than to a user.
        setBankInfo.roletype = "S"
        setBankInfo.rolevalue = getShopid(this)
        setBankInfo.bankname = edt_binding_bank_card_bankname.text.toString()
        setBankInfo.bankaccount = edt_binding_bank_card_bankaccount.text.toString()
        setBankInfo.bankuser = edt_binding_bank_card_bankuser.text.toString()
        setBankInfo.code = edt_binding_bank_card_code.text.toString()
        baseBean.dataList = setBankInfo
        // getSign receives the request only after every field of dataList has been set from the
        // form, and before the request is sent.
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi()
                .getPaymentModeBeanRequest("Sys", "SetBankInfo", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@BindingBankCardActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                        LogUtil.d(it.toString())
                        // A result code of 0 means success and closes the screen. Any other code
                        // shows the server's message and keeps the form open so the user can
                        // correct it and submit again.
                        if (it.code == 0) {
                            shortToast(this@BindingBankCardActivity,"绑定成功")
                            finish()
                        } else {
                            shortToast(this@BindingBankCardActivity, it.message)
                        }
                    }
                })
    }

    /**
     * 发送短信验证码
     */
    private fun getSendMobileCode() {
        val loadingDialog = createLoadingDialog(this)
        // The mobile number is read again here rather than carried over from the click check. The
        // remaining string arguments are passed unchanged.
        RetrofitUtilGet.getSendMobileCode(getMobile(this), "9", "83", "4", "true")
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<String>) {
                        if (it.code == 0) {
                            // Runs for 60000 ms with 1000 ms ticks. The label shows whole seconds
                            // by integer division, so 45300 ms left shows "已发送(45)". The button is
                            // disabled inside onTick, so it becomes disabled when the first tick
                            // runs.
                            timer = object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    tv_binding_bank_card_code.isEnabled = false
                                    tv_binding_bank_card_code.text = "已发送(${millisUntilFinished / 1000})"
                                }

                                // When the countdown ends, the button is re-enabled with a retry
                                // label so another code can be requested.
                                override fun onFinish() {
                                    tv_binding_bank_card_code.isEnabled = true
                                    tv_binding_bank_card_code.text = "重新获取验证码"
                                }
                            }
                            timer!!.start()
                            shortToast(this@BindingBankCardActivity,"短信已发送，请注意查收")

                        } else {
                            shortToast(this@BindingBankCardActivity, it.message)
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown so that no later tick or finish callback touches the views
        // of a destroyed activity.
        timer?.cancel()
    }

    /**
     * 验证
     */
    fun isCreate(): Boolean {
        // Fields are checked in order and only the first empty one is reported. Only the else
        // branch returns true; each toast branch falls through to return false.
        when {
            edt_binding_bank_card_bankname.text.isNullOrEmpty() -> shortToast(this, "请输入开户行")
            edt_binding_bank_card_bankaccount.text.isNullOrEmpty() -> shortToast(this, "请输入银行卡号")
            edt_binding_bank_card_bankuser.text.isNullOrEmpty() -> shortToast(this, "请输入开户人")
            edt_binding_bank_card_code.text.isNullOrEmpty() -> shortToast(this, "请输入验证码")
            else -> return true
        }
        return false
    }


    override fun viewId() = R.layout.activity_binding_bank_card

    // Payload placed in BaseRequestBean.dataList. Every field defaults to an empty string and is
    // filled in getSetBankInfoData before sending.
    data class SetBankInfo(var roletype: String = "",
                           var rolevalue: String = "",
                           var bankname: String = "",
                           var bankaccount: String = "",
                           var bankuser: String = "",
                           var code: String = "")
}
