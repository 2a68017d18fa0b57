/*
 * Lets the user view and set the bank account that receives withdrawals. On load it fetches shop
 * info using the company and shop id saved in preferences, then fills the three bank fields. If
 * the account is already checked, the fields become read-only and the code row and submit button
 * are hidden. Requesting a code sends an SMS request, keeps the code taken from the reply, and
 * starts a 60-second countdown on the button. Submitting needs all four fields filled and a typed
 * code equal to the kept one before the new account is posted.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.EditText
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_cash_account.*
import kotlin.LazyThreadSafetyMode

/**
 * 设置收款账号
 */
class CashAccountActivity : BaseActivity() {
    /**
     * Read lazily on first use without locking, so it should only be touched from the UI thread as
     * it is here. It falls back to an empty string when the preference is missing.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    /**
     * Holds the code from the last successful SMS request and stays empty until one succeeds.
     */
    private var verificationCode = ""
    private var countDownTimer: CountDownTimer? = null

    override fun viewId(): Int {
        return R.layout.activity_cash_account
    }

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "提现账户"

        head_navigation.onClick {
            finish()
        }

        get_verification_code.onClick {
            sendMobileCodeS()
        }

        cash_account_finish.onClick {
            checkInput()
        }
    }

    override fun loadData() {
        super.loadData()

        // Only a reply whose message is exactly "OK" fills the form, and only its first table row
        // is used.
        HTTPUtil.shopInfo(company, shopId).IOsubscribe(Consumer {
            if (it.message == "OK") {
                setViewData(it.dataSet.table[0])
            }
        })
    }

    fun setViewData(data: ShopInfo) {
        if (data.bank_name != ""){
            cash_account_bank_name.setText(data.bank_name)
        }

        if (data.bank_account != ""){
            cash_account_bank_number.setText(data.bank_account)
        }

        if (data.bank_user != ""){
            cash_account_bank_user.setText(data.bank_user)
        }

        // When the account is already checked, the code row and submit button are hidden and the
        // fields are locked, so the account cannot be changed from this screen.
        if (data.bank_check){
            lin_verification_code.visibility = View.GONE
            cash_account_finish.visibility = View.GONE

            editText(cash_account_bank_name)
            editText(cash_account_bank_number)
            editText(cash_account_bank_user)
        }else{
            lin_verification_code.visibility = View.VISIBLE
            cash_account_finish.visibility = View.VISIBLE
        }
    }

    /**
     * Turning off the cursor and both focus flags keeps the text visible but stops the field from
     * taking focus, so no keyboard opens for it.
     */
    private fun editText(editText: EditText) {
        editText.isCursorVisible = false
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }

    private fun checkInput() {
        val checkNull = cash_account_bank_name.isEmpty() || cash_account_bank_number.isEmpty()
                || cash_account_bank_user.isEmpty() || verification_code.isEmpty()
        if (!checkNull) {
            // This is an exact string match. If the reply gave "1234", the typed text must be
            // "1234" with no spaces.
            if (verificationCode == verification_code.text.toString()) {
                modifyCashAccount()
            } else {
                shortToast("验证码不正确")
            }
        } else {
            shortToast("输入不能为空")
        }
    }

    private fun modifyCashAccount() {
        val params = mapOf(
                Pair("Method", "SetBankAccount"),
                Pair("company", company),
                Pair("shopid", shopId),
                Pair("bank_name", cash_account_bank_name.text.toString()),
                Pair("bank_account", cash_account_bank_number.text.toString()),
                Pair("bank_user", cash_account_bank_user.text.toString()),
                Pair("CipherText", Constant.CIPHERTEXT))
        // Only the exact reply "True" shows success and closes the screen. Any other reply is
        // printed and the screen stays open.
        HTTPUtil.postParams(params).IOsubscribe(Consumer {
            yprint(it)
            if (it == "True") {
                shortToast("设置成功")
                finish()
            }
        })
    }

    private fun sendMobileCodeS() {
        val getMobile = prefer.getString("mobile", "")
        val params = mapOf(
                Pair("FieldType", "X"),
                Pair("mobile", getMobile),
                Pair("temp_id", "145629"),
                Pair("appmode", "2"),
                Pair("CipherText", Constant.CIPHERTEXT))
        HTTPUtil.request("CRMInfoService", "SendMobileCode_New", params).IOsubscribe(
                Consumer {
                    // Success is decided by the first two characters of the trimmed reply, so the
                    // reply needs at least two characters after trimming.
                    var sign = it.trim().substring(0, 2)
                    if (sign == "OK") {
                        // the last four characters of the reply are the code sent by SMS
                        verificationCode = it.substring(it.length - 4)
                        // The countdown runs 60000 ms with 1000 ms ticks. While it runs the button
                        // is disabled and shows whole seconds left, so 45000 ms left shows
                        // 已发送(45).
                        countDownTimer = object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                get_verification_code.isEnabled = false
                                get_verification_code.text = "已发送(" + millisUntilFinished / 1000 + ")"
                            }

                            override fun onFinish() {
                                get_verification_code.isEnabled = true
                                get_verification_code.text = "重新获取验证码"
                            }
                        }.start()

                        longToast("短信已发送，请注意查收")
                    }
                }, Consumer {
            shortToast("当前网络不稳定，请稍后再试")
            Log.e("==UpdateRegInfo", it.toString())
        })
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish callback touches the button
        // after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
