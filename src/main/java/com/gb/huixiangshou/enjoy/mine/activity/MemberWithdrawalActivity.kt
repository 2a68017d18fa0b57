/*
 * Shows a withdrawal form for the signed-in member, loads the member's balance and payout accounts
 * from the server, and submits a withdrawal request. Control starts in initViews, which reads the
 * "type" extra and calls getMemberInfo; its success handler calls setView, which wires the form
 * listeners and picks a default payout channel. The reqtype field is shared state: setView or
 * onActivityResult sets it, and getCreateWithdrawData sends it. A verification code can be
 * requested through getSendMobileCode, which starts a countdown on the code button. Every
 * request's Disposable is added to disposableList.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_member_withdrawal.*

@SuppressLint("SetTextI18n")
class MemberWithdrawalActivity : BaseActivity() {
    // Starts true and is set to false on the first onRestart; while it is true, setView picks the
    // default payout channel from the member info.
    var tag = true
    // Payout channel code sent as ApplyWithdrawal.reqtype, set to "2", "3" or "4" by setView or
    // onActivityResult; it stays empty if neither of them matches a channel.
    var reqtype = ""
    // Launch extra that switches the whole screen: "tg" selects the whitescores balance, the first
    // rule text and mode "3", while any other value selects availablecash, the tax rule text and
    // mode "2".
    var type = ""

    override fun viewId(): Int {
        return R.layout.activity_member_withdrawal
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "申请提现"
        type = intent.getStringExtra("type")
        getMemberInfo()

        // The record screen gets the same type, so it opens for the same balance that this form
        // withdraws from.
        tv_member_withdrawal_withdrawal_list.setOnClickListener {
            val intent = Intent(this, MemberWithdrawalRecordActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)

        }
        // Only the non-"tg" branch shows and wires the commission record link; the "tg" branch
        // hides it.
        if (type == "tg") {
            tv_member_withdrawal_gz.text =
                "提现规则：\n1.佣金提现按100元的倍数提现\n2.微信提现一笔最多五千元\n3.提现要扣除微信0.6%的手续费用\n4.赠送的糖果不可以提现，否则一律冻结处理\n5.提现7天内处理"
            tv_member_withdrawal_all.text = "全部提现"
            tv_member_withdrawal_qblist.visibility = View.GONE
        } else {
            tv_member_withdrawal_gz.text =
                "提现规则：\n1.佣金提现按100元的倍数提现\n2.微信提现一笔最多5000元\n3.佣金提现要扣除“企业增值税”和“个人所得税”\n4.扣税率：5%~15%\n5.提现7天内处理"
            tv_member_withdrawal_all.text = "全部提现"
            tv_member_withdrawal_qblist.visibility = View.VISIBLE
            tv_member_withdrawal_qblist.setOnClickListener {
                var intent = Intent(this, MyWalletRecordActivity::class.java)
                intent.putExtra("title", "佣金记录")
                intent.putExtra("para2", "01")
                startActivity(intent)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads member info when the user comes back from another screen, such as after binding
        // a phone or card, so the balance and phone are current.
        getMemberInfo()
        // Once this is false, later setView calls keep the displayed channel, so a choice made in
        // onActivityResult is not replaced by the default.
        tag = false
    }

    internal fun setView(info: MemberInfoBean) {
        // The balance that limits the amount, taken from whitescores for "tg" and from
        // availablecash otherwise; the check before submitting uses the same value.
        val price =
            if (type == "tg") info.whitescores else info.availablecash
        // Request code 9 is the one onActivityResult checks before it reads the chosen account.
        lin_member_withdrawal_type.setOnClickListener {
            val intent = Intent(this, MemberWithdrawalAccountActivity::class.java)
            intent.putExtra("type", "AddInquiryFormActivity")
            startActivityForResult(intent, 9)
        }
        tv_member_withdrawal_code.setOnClickListener {
            // If the member has a non-empty MS008, a code is sent to it; if not, the user is sent
            // to bind a phone, and onRestart then reloads the info.
            if (info.MS008 != null && info.MS008 != "") {
                getSendMobileCode(info.MS008)
            } else {
                val intent = Intent(this, BindingPhoneActivity::class.java)
                startActivity(intent)
            }
        }
        edt_member_withdrawal_price.setTwoDecimalPlaces()
        tv_member_withdrawal_ye.text = "当前零钱余额${price}元，"
        // Fills the whole balance into the amount field; for example, a price of 320.5 puts
        // "320.5" in the field.
        tv_member_withdrawal_all.setOnClickListener {
            edt_member_withdrawal_price.setText("$price")
        }

        // Default channel priority is WeChat, then Alipay, then bank card, and the first branch
        // whose check passes sets the icon, label and reqtype; if none passes, reqtype keeps its
        // earlier value.
        if (tag) {
            if (info.MS002 != "") {
                img_member_withdrawal_type.setImageResource(R.drawable.wechat)
                tv_member_withdrawal_type.text = "微信 "
                tv_member_withdrawal_name.text = info.MS002
                reqtype = "2"
            } else if (info.MS038 != null && info.MS005 != "") {
                img_member_withdrawal_type.setImageResource(R.drawable.alipay)
                tv_member_withdrawal_type.text = "支付宝 "
                tv_member_withdrawal_name.text = info.MS005
                reqtype = "3"
            } else if (info.MS009 != null && info.MS009 != "") {
                img_member_withdrawal_type.setImageResource(R.drawable.bank_card)
                tv_member_withdrawal_type.text = "银行卡 "
                reqtype = "4"
            }
        }
        //申请提现
        btn_member_withdrawal_withdrawal.setOnClickListener {
            // Checks run in order: non-empty amount, then the bank-card redirect, then amount at
            // least 100, then amount at most price, then a non-blank code. For example, with a
            // price of 320.5, an amount of 150 and a code it submits, 50 shows the minimum message
            // and 400 shows the balance message.
            if (edt_member_withdrawal_price.text.toString() != "") {
                // With the WeChat channel and no MS009 on the member, the user is sent to bind a
                // bank card and no request is made.
                if (reqtype == "2" && info.MS009 == null) {
                    val intent = Intent(
                        this,
                        MemberBindingBankCardActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    if (edt_member_withdrawal_price.text.toString().toDouble() >= 100) {
                        if (edt_member_withdrawal_price.text.toString().toDouble() <= price) {
                            if (edt_member_withdrawal_code.text.toString().trim() != "") {
                                getCreateWithdrawData()
                            } else {
                                shortToast(this, "请输入验证码")
                            }
                        } else {
                            shortToast(this, "提现金额大于超过余额")
                        }
                    } else {
                        shortToast(this, "提现金额最小为100")
                    }
                }
            } else {
                shortToast(this, "请输入正确金额")
            }
        }
    }

    private fun getCreateWithdrawData() {
        // The same dialog goes to the scheduler transformer and the observer, which show and
        // dismiss it around the call.
        val dialog = createLoadingDialog(this)
        val bean = BaseRequestBean<ApplyWithdrawal>()
        val withdrawal =
            ApplyWithdrawal()
        withdrawal.roletype = "M"
        withdrawal.rolevalue = getMS001(this)
        // The reqtype sent is whichever channel setView or onActivityResult last set.
        withdrawal.reqtype = reqtype
        if (type == "tg") {
            withdrawal.mode = "3"
        } else {
            withdrawal.mode = "2"
        }
        // The amount is parsed again from the field, so it is the value the user sees when the
        // request is sent, and it passed the range checks just before.
        withdrawal.amount = edt_member_withdrawal_price.text.toString().toDouble()
        withdrawal.paypassword = ""
        withdrawal.code = edt_member_withdrawal_code.text.toString()
        bean.dataList = withdrawal
        // Runs after dataList is filled, so getPersonalSign gets the complete request.
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Sys", "CreateWithdrawData", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                override fun onError(errorMsg: String) {
                    shortToast(this@MemberWithdrawalActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(result.toString())
                    // A code of 0 means the request was accepted; the screen closes and shows a
                    // pending-review message, and any other code shows the server message.
                    if (result.code == 0) {
                        shortToast(this@MemberWithdrawalActivity, "等待审核中！")
                        finish()
                    } else {
                        shortToast(this@MemberWithdrawalActivity, result.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    // Sends a transfer request to Member/MemberTranferAmount with para1 "03", the member id as
    // para2 and the raw amount text as para3, and closes the screen when the code is 0.
    private fun getMemberTranferAmount() {
        val dialog = createLoadingDialog(this)
        val bean = BaseRequestBean<BaseData>()
        val data =
            BaseData()
        data.para1 = "03"
        data.para2 = getMS001(this)
        data.para3 = edt_member_withdrawal_price.text.toString()
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest(
            "Member",
            "MemberTranferAmount",
            bean
        )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                override fun onError(errorMsg: String) {
                    shortToast(this@MemberWithdrawalActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        shortToast(this@MemberWithdrawalActivity, "转换成功")
                        finish()
                    } else {
                        shortToast(this@MemberWithdrawalActivity, result.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    // Fetches member info for the id from getMS001; a code of 0 passes result.data to setView,
    // which then rebuilds the listeners and the balance text.
    private fun getMemberInfo() {
        val dialog = createLoadingDialog(this)
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = getMS001(this)
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest("Member", "MemberInfo", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@MemberWithdrawalActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        setView(result.data)
                    } else {
                        shortToast(this@MemberWithdrawalActivity, result.message)
                    }
                }
            })
    }

    // Kept as a field so onDestroy can cancel a countdown that is still running.
    var timer: CountDownTimer? = null
    private fun getSendMobileCode(phone: String) {
        var dialog = createLoadingDialog(this)
        // Uses a different request helper, without the scheduler transformer, and its onError only
        // logs, so a failed send shows no toast.
        RetrofitUtilGet.getSendMobileCode(phone, "6", "77", "4", "true")
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<String>>(this, dialog) {
                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: BaseResultBean<String>) {
                    if (result.code == 0) {
                        // A 60000 ms timer with 1000 ms ticks keeps the button disabled and shows
                        // the seconds left, counting down from about 60. onFinish enables it again
                        // with resend text.
                        timer = object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                tv_member_withdrawal_code.isEnabled = false//设置按钮不可点击
                                tv_member_withdrawal_code.text = "已发送(${millisUntilFinished / 1000})"
                            }

                            override fun onFinish() {
                                tv_member_withdrawal_code.isEnabled = true//设置按钮可以点击
                                tv_member_withdrawal_code.text = "重新获取验证码"
                            }
                        }.start()
                        shortToast(this@MemberWithdrawalActivity, "短信已发送，请注意查收")
                    } else {
                        shortToast(this@MemberWithdrawalActivity, result.message)
                    }
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    // Handles the account picker started with request code 9; it reacts only to result code 2 and
    // reads the "name" and "account" extras.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9) {
            if (resultCode == 2) {
                val name = data!!.getStringExtra("name")
                val account = data.getStringExtra("account")
                if (name != null) {
                    // The name picks the icon and reqtype. Any name other than the three listed
                    // leaves the current channel unchanged.
                    when (name) {
                        "微信" -> {
                            img_member_withdrawal_type.setImageResource(R.drawable.wechat)
                            tv_member_withdrawal_type.text = name + " "
                            tv_member_withdrawal_name.text = account + " "
                            reqtype = "2"
                        }
                        "支付宝" -> {
                            img_member_withdrawal_type.setImageResource(R.drawable.alipay)
                            tv_member_withdrawal_type.text = name + " "
                            tv_member_withdrawal_name.text = account + " "
                            reqtype = "3"
                        }
                        "银行卡" -> {
                            img_member_withdrawal_type.setImageResource(R.drawable.bank_card)
                            tv_member_withdrawal_type.text = name + " "
                            tv_member_withdrawal_name.text = account + " "
                            reqtype = "4"
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks do not write to the code button after the activity is
        // gone.
        timer?.cancel()
    }

    // Body of the CreateWithdrawData request. Every field has a default, so getCreateWithdrawData
    // can build it empty and then set each value.
    data class ApplyWithdrawal(
        var roletype: String = "",
        var rolevalue: String = "",
        var reqtype: String = "",
        var mode: String = "",
        var amount: Double = 0.0,
        var paypassword: String = "",
        var code: String = ""

    )
}
