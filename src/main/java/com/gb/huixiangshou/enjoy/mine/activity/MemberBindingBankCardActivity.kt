/*
 * Lets a member bind a bank card. On creation and on every return to the screen it fetches the
 * member's info, and a successful result attaches the click listeners for the code link and the
 * submit button. Tapping the code link either opens BindingPhoneActivity when the fetched MS008 is
 * blank, or asks the server to send an SMS code and then locks the link behind a 60-second
 * CountDownTimer. Submitting runs isCreate's field checks, then posts the four entered values with
 * role type "M" and getMS001(), and finishes the activity on a zero result code. Every
 * subscription is added to disposableList, and the timer is cancelled in onDestroy.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.withdraw.BindingBankCardActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getMS008
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member_binding_bank_card.*

class MemberBindingBankCardActivity : BaseActivity() {

    // Holds the running countdown so a new successful send can cancel the previous one and
    // onDestroy can stop it; it stays null until the first code is sent.
    internal var timer: CountDownTimer? = null

    override fun viewId(): Int {
        return R.layout.activity_member_binding_bank_card
    }

    // Only the navigation and title are set up here; the code link and submit button do nothing
    // until getMemberInfo succeeds and calls setView.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "绑定银行卡"
        getMemberInfo()
    }

    // Refetches member info when the user comes back, for example from BindingPhoneActivity, so
    // setView reruns with the latest MS008 and replaces the existing listeners.
    override fun onRestart() {
        super.onRestart()
        getMemberInfo()
    }

    // Each call replaces both listeners, since a view keeps only one click listener. The code
    // listener checks the MS008 of the data passed in here, but sends the code to the value
    // returned by getMS008().
    fun setView(data: MemberInfoBean) {
        tv_member_binding_bank_card_code.setOnClickListener {
            if (data.MS008 == null || data.MS008 == "") {
                val intent = Intent(this, BindingPhoneActivity::class.java)
                startActivity(intent)
            } else {
                getSendMobileCode(getMS008())
            }
        }

        btn_member_binding_bank_card.setOnClickListener {
            if (isCreate()) {
                getSetBankInfo()
            }
        }

    }

    // Any result code other than zero shows the server's message. If no call ever succeeds,
    // setView never runs and the form's buttons stay without listeners.
    private fun getMemberInfo() {
        var dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseBean.basedata = baseData

        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(result.toString())
                        if (result.code == 0) {
                            setView(result.data)
                        } else {
                            shortToast(result.message)
                        }
                    }

                })
    }

    // Field text is sent as typed, with no trimming; isCreate has already rejected empty fields.
    // The body goes into dataList rather than basedata, and only the code and message of the
    // response are read.
    private fun getSetBankInfo() {
        var dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BindingBankCardActivity.SetBankInfo()
        baseData.roletype = "M"
        baseData.rolevalue = getMS001()
        baseData.bankname = edt_member_binding_bank_card_bankname.text.toString()
        baseData.bankaccount = edt_member_binding_bank_card_bankaccount.text.toString()
        baseData.bankuser = edt_member_binding_bank_card_bankuser.text.toString()
        baseData.code = edt_member_binding_bank_card_code.text.toString()
        baseBean.dataList = baseData
        getPersonalSign(baseBean)
        // the request carries the bank account and SMS code, so its content is not logged
        LogUtil.d("==baseBean")
        // Uses the same API method as the member lookup, here with module "Sys" and action
        // "SetBankInfo".
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Sys", "SetBankInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(result.toString())
                        if (result.code == 0) {
                            shortToast("绑定成功")
                            finish()
                        } else {
                            shortToast(result.message)
                        }
                    }

                })
    }

    // Failures are only logged, not shown to the user, so a failed send leaves the link enabled
    // and gives no message on screen.
    private fun getSendMobileCode(gmobileno: String) {
        var dialog = createLoadingDialog()
        RetrofitUtilGet.getSendMobileCode(gmobileno, "9", "77", "4", "true")
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, dialog) {

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<String>) {
                        if (result.code == 0) {
                            // Cancelling first prevents an older countdown from writing to the
                            // link text at the same time as the new one.
                            timer?.cancel()
                            // The countdown runs 60000 ms with 1000 ms ticks. The label shows l /
                            // 1000 in whole seconds, so l = 59500 displays 59.
                            timer = object : CountDownTimer(1000 * 60, 1 * 1000) {
                                override fun onTick(l: Long) {
                                    tv_member_binding_bank_card_code.setEnabled(false)
                                    tv_member_binding_bank_card_code.setText("已发送(" + l / 1000 + ")")
                                }

                                // The link becomes tappable again only when the full minute has
                                // elapsed.
                                override fun onFinish() {
                                    tv_member_binding_bank_card_code.setEnabled(true)
                                    tv_member_binding_bank_card_code.setText("重新获取验证码")
                                }
                            }.start()

                            shortToast("短信已发送，请注意查收")
                        } else {
                            shortToast(result.message)
                        }
                    }

                })
    }

    // Stops the countdown so its callbacks don't update views after the activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    // Checks the fields in form order and toasts only the first empty one. It returns true only
    // when all four fields are non-empty; whitespace-only input passes, because isNullOrEmpty
    // doesn't trim.
    fun isCreate(): Boolean {
        val bankname = edt_member_binding_bank_card_bankname.text
        if (bankname.isNullOrEmpty()) {
            shortToast("请输入开户行")
        } else {
            val bankaccount = edt_member_binding_bank_card_bankaccount.text
            if (bankaccount.isNullOrEmpty()) {
                shortToast("请输入银行卡号")
            } else {
                val bankuser = edt_member_binding_bank_card_bankuser.text
                if (bankuser.isNullOrEmpty()) {
                    shortToast("请输入开户人")
                } else {
                    val phoneCode = edt_member_binding_bank_card_code.text
                    if (phoneCode.isNullOrEmpty()) {
                        shortToast("请输入验证码")
                    } else {
                        return true
                    }
                }
            }
        }
        return false
    }

    data class SetBankInfo(
            var roletype: String = "",
            var rolevalue: String = "",
            var bankname: String = "",
            var bankaccount: String = "",
            var bankuser: String = "",
            var code: String = "" //---短信验证码
    )

}
