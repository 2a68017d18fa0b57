/*
 * Runs the shop's cash withdrawal screen. getData fetches the shop balance, and its response goes
 * to setView, which shows the balance, wires the "all" shortcut and the submit button, and on the
 * first load picks a default payout method. The user can pick another method through
 * WithdrawalAccountActivity, and onActivityResult applies that choice. The chosen method is stored
 * in the shared reqtype field, which getCreateWithdrawData sends along with the amount and the SMS
 * code from getSendMobileCode. The tag flag stops later balance refreshes from overwriting the
 * user's choice.
 */
package com.gb.huixiangshou.activity.withdraw

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.mobile
import com.gb.huixiangshou.common.shopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.ApplyWithdrawalBean
import com.gb.huixiangshou.model.BaseData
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

import kotlinx.android.synthetic.main.activity_apply_withdrawal.*

import java.util.ArrayList

/**
 * 申请提现
 */
class ApplyWithdrawalActivity : BaseActivity() {
    /**
     * Holds the SMS countdown so onDestroy can cancel it. It stays null until a code request
     * succeeds, and each later success replaces it with a new timer.
     */
    private var timer: CountDownTimer? = null

    override fun viewId() = R.layout.activity_apply_withdrawal

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // 返回
        head_navigation.setOnClickListener {
            finish()
        }

        // title
        head_title.text = "申请提现"
        // 提现记录
        head_finish.text = "提现记录"
        head_finish.visibility = View.VISIBLE
        // 打开提现记录
        head_finish.setOnClickListener {
            val intent = Intent(this@ApplyWithdrawalActivity, WithdrawalsRecordActivity::class.java)
            startActivity(intent)
        }

        // 提现到
        lin_apply_withdrawal_type.setOnClickListener {
            val intent = Intent(this@ApplyWithdrawalActivity, WithdrawalAccountActivity::class.java)
            intent.putExtra("type", "AddInquiryFormActivity")
            // Request code 9 is the only one onActivityResult handles. There, a result code of 2
            // carries the chosen method's "name" and "account" extras.
            startActivityForResult(intent, 9)
        }

        // This first load runs while tag is still true, so setView applies the default payout
        // method.
        getData()

        // 验证码
        tv_apply_withdrawal_code.setOnClickListener {
            if (mobile != "") {
                getSendMobileCode()
            } else {
                shortToast("未获取到手机号，请重新登录尝试")
            }
        }

        // 输入金额监听
        edt_apply_withdrawal_price.addTextChangedListener(object : TextWatcher {
            // Normalizes the amount as it is typed. For example, ".5" becomes "0.5", "05" becomes
            // "5", and "1.234" becomes "1.23". Each edit made through s fires this watcher again,
            // so one pass returns after a single fix and the next pass handles anything left.
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
                val temp = s.toString()
                // 找到小数点的位置
                var posDot = temp.indexOf(".")
                // A whole number with no leading zero, such as "12", needs no change.
                if (posDot < 0 && !temp.startsWith("0")) {
                    return
                }
                if (temp.startsWith(".")) {
                    if (posDot == 0) {
                        s!!.insert(0, "0")
                        return
                    }
                }
                if (temp.startsWith("0")) {
                    if (temp.length > 1) {
                        // Drops a leading zero when it does not come right before the dot. For
                        // example, "012.5" becomes "12.5", while "0.5" is left alone.
                        if (posDot == -1 || posDot > 1) {
                            s!!.delete(0, 1)
                            return
                        }
                    }
                }
                // 只允许小数点后输入两位
                if (temp.length - posDot - 1 > 2) {
                    // Removes one digit past the second decimal place. Pasting "1.2345" therefore
                    // re-enters the watcher and shortens to "1.235" and then "1.23". With no dot,
                    // posDot is -1, so "0" and "00" pass this check unchanged.
                    s!!.delete(posDot + 3, posDot + 4)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Withdrawal payload, placed in BaseRequestBean.dataList by getCreateWithdrawData.
     */
    data class ApplyWithdrawal(

        // 角色类型
        var roletype: String = "",
        // 角色ID
        var rolevalue: String = "",
        // 提现方式（2:微信 3:支付宝 4:银行卡）
        var reqtype: String = "",
        // 输入方式
        var mode: String = "",
        // 提现金额
        var amount: Double = 0.0,
        // 商家支付密码
        var paypassword: String = "",
        // 验证码
        var code: String = ""
    )

    /**
     * Builds and sends the withdrawal from the current inputs and reqtype. It is only called from
     * the submit button after the amount and code checks pass, so the amount text parses as a
     * number there.
     */
    private fun getCreateWithdrawData() {
        val loadingDialog = this.createLoadingDialog()
        val baseBean = BaseRequestBean<ApplyWithdrawal>()
        val applyWithdrawal = ApplyWithdrawal()
        applyWithdrawal.roletype = "S"
        applyWithdrawal.rolevalue = shopid
        applyWithdrawal.reqtype = reqtype
        applyWithdrawal.mode = "1"
        applyWithdrawal.amount = edt_apply_withdrawal_price.text.toString().toDouble()
        applyWithdrawal.paypassword = ""
        applyWithdrawal.code = edt_apply_withdrawal_code.text.toString()
        baseBean.dataList = applyWithdrawal
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        /**
         * A response code of 0 counts as success and closes the screen. Only code and message are
         * read from the response; the PaymentModeBean list is ignored.
         */
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Sys", "CreateWithdrawData", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this@ApplyWithdrawalActivity, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        shortToast("提现成功")
                        finish()
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Stays true until the first onRestart. While it is true, setView replaces the payout method
     * with its default choice.
     */
    var tag = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The name extra selects the icon and reqtype. A name outside the three cases leaves
            // both the display and reqtype as they were. data must be non-null when the result
            // code is 2.
            9 -> when (resultCode) {
                2 -> {
                    val name = data!!.getStringExtra("name")
                    val account = data.getStringExtra("account")
                    when (name) {
                        "微信" -> {
                            img_apply_withdrawal_type.setImageResource(R.drawable.weixin)
                            tv_apply_withdrawal_type.text = "$name "
                            tv_apply_withdrawal_name.text = account+" "
                            reqtype = "2"
                        }
                        "支付宝" -> {
                            img_apply_withdrawal_type.setImageResource(R.drawable.alipay)
                            tv_apply_withdrawal_type.text = "$name "
                            tv_apply_withdrawal_name.text = account+" "
                            reqtype = "3"
                        }
                        "银行卡" -> {
                            img_apply_withdrawal_type.setImageResource(R.drawable.bank_card)
                            tv_apply_withdrawal_type.text = "$name "
                            tv_apply_withdrawal_name.text = account+" "
                            reqtype = "4"
                        }
                    }
                }
            }
        }
    }

    /**
     * Payout method sent as the request's reqtype ("2", "3" or "4"). It stays empty until setView
     * or onActivityResult sets it.
     */
    var reqtype = ""
    /**
     * Refetches the balance when the screen comes back into view. Clearing tag here means the
     * refetched data updates the balance but does not reset the method the user picked.
     */
    override fun onRestart() {
        super.onRestart()
        getData()
        tag = false
    }

    /**
     * Each call sets new click listeners, so the "all" shortcut and the balance check always use
     * the latest fetched amount.
     */
    fun setView(data: ApplyWithdrawalBean) {
        tv_apply_withdrawal_ye.text = "当前零钱余额${data.amount}元，"
        tv_apply_withdrawal_all.setOnClickListener {
            edt_apply_withdrawal_price.setText(data.amount.toString())
        }
        if (tag) {
            // Default priority is WeChat, then Alipay, then bank card, each used only if its
            // account field is non-empty. The bank card branch leaves the account name text
            // unchanged.
            if (!data.appwx.isNullOrEmpty()) {
                img_apply_withdrawal_type.setImageResource(R.drawable.weixin)
                tv_apply_withdrawal_type.text = "微信 "
                tv_apply_withdrawal_name.text = data.nickname
                reqtype = "2"
            } else {
                if (data.appwx.isNullOrEmpty()) {
                    if (!data.alipayaccount.isNullOrEmpty()) {
                        img_apply_withdrawal_type.setImageResource(R.drawable.alipay)
                        tv_apply_withdrawal_type.text = "支付宝 "
                        tv_apply_withdrawal_name.text = data.alipayname
                        reqtype = "3"
                    }
                }
                if (data.appwx.isNullOrEmpty() && data.alipayaccount.isNullOrEmpty()) {
                    if (!data.bank_account.isNullOrEmpty()) {
                        img_apply_withdrawal_type.setImageResource(R.drawable.bank_card)
                        tv_apply_withdrawal_type.text = "银行卡 "
                        reqtype = "4"
                    }
                }
                // With nothing bound, the WeChat icon is shown with an unbound label and reqtype
                // is not assigned.
                if (data.appwx.isNullOrEmpty() && data.alipayaccount.isNullOrEmpty() && data.bank_account.isNullOrEmpty()) {
                    img_apply_withdrawal_type.setImageResource(R.drawable.weixin)
                    tv_apply_withdrawal_type.text = "微信(未绑定)"
                }
            }
        }

        btn_apply_withdrawal_withdrawal.setOnClickListener {
            // Checks run in order: the amount is non-empty, at least 1, and no more than the
            // balance, and the code is non-blank. For example, with a balance of 50.0, "0.5" gets
            // the minimum message, "60" gets the over-balance message, and "20" with a code
            // submits.
            if (edt_apply_withdrawal_price.text.toString() != "") {
                if (edt_apply_withdrawal_price.text.toString().toDouble() >= 1) {
                    if (edt_apply_withdrawal_price.text.toString().toDouble() <= data.amount) {
                        if (edt_apply_withdrawal_code.text.toString().trim() != "") {
                            getCreateWithdrawData()
                        } else {
                            shortToast("请输入验证码")
                        }
                    } else {
                        shortToast("提现金额大于超过余额")
                    }
                } else {
                    shortToast("提现金额最小为1元")
                }
            } else {
                shortToast("请输入正确金额")
            }
        }
    }

    /**
     * Requests the shop balance, sending the shop id as para1 and "1" as para2. On code 0, only
     * the first element of the returned list is passed to setView.
     */
    private fun getData() {
        val loadingDialog = this.createLoadingDialog()
        val baseBean = BaseRequestBean<BaseData>()
        val baseData = BaseData()
        baseData.para1 = this.shopid
        baseData.para2 = "1"
        baseBean.basedata = baseData
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        NewRetrofitUtil.getApi().getApplyWithdrawalBeanRequest("Shop", "ShopAmount", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ApplyWithdrawalBean>>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ApplyWithdrawalBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        setView(it.data.first())
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Asks the server to text a verification code to the stored mobile number. The fixed arguments
     * are passed through as given. Errors are only logged, so the user sees no toast when a send
     * fails.
     */
    private fun getSendMobileCode() {
        val loadingDialog = this.createLoadingDialog()
        RetrofitUtilGet.getSendMobileCode(
            mobile, "6", "83", "4", "true"
        )
            .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<String>) {
                    if (it.code == 0) {
                        // The countdown lasts 60 seconds with one tick per second. Each tick
                        // disables the button and shows the whole seconds left, and onFinish
                        // re-enables it so a new code can be requested.
                        timer = object : CountDownTimer(60 * 1000, 1000) {
                            // 计时过程
                            override fun onTick(l: Long) {
                                //防止计时过程中重复点击
                                tv_apply_withdrawal_code.isEnabled = false
                                tv_apply_withdrawal_code.text = "已发送(${l / 1000})"
                            }

                            // 计时完毕的方法
                            override fun onFinish() {
                                //重新设置文字
                                tv_apply_withdrawal_code.isEnabled = true
                                tv_apply_withdrawal_code.text = "重新获取验证码"

                            }
                        }.start()
                        shortToast("短信已发送，请注意查收")
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown so its callbacks stop updating views after the screen is
        // destroyed.
        timer?.cancel()
    }
}
