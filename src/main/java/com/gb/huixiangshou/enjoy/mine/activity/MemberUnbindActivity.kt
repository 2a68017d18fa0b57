/*
 * Lets a member unbind one of their accounts after confirming with an SMS code. initViews shows
 * the account details passed in the intent and starts a member-info request. When that request
 * succeeds, setView attaches the click handlers for the code and unbind buttons. The code button
 * either sends an SMS to getMS008() or opens BindingPhoneActivity if no phone is bound.
 * getUnBindAccount posts the typed code, and getSendMobileCode drives a countdown stored in timer,
 * which onDestroy cancels.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.withdraw.UnbindActivity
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
import kotlinx.android.synthetic.main.activity_member_unbind.*

class MemberUnbindActivity : BaseActivity() {
    // Filled from the intent in initViews and read by getUnBindAccount as the account type to
    // remove; stays empty until initViews runs.
    var accounttype: String = ""

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "解除绑定"
        // The code and unbind buttons only get their handlers once this request succeeds and calls
        // setView.
        getMemberInfo()
        accounttype = intent.getStringExtra("accounttype")
        val name = intent.getStringExtra("name")
        val account = intent.getStringExtra("account")
        // The name extra is placed inside the label sentence, while the account extra is shown
        // unchanged below it.
        tv_member_unbind_accounttype.text="您当前${name}的账户如下："
        tv_member_unbind_account.text=account
    }

    // Coming back from BindingPhoneActivity reloads member info, so setView rebinds the code
    // button with current data and a newly bound phone leads to the SMS branch.
    override fun onRestart() {
        super.onRestart()
        //返回页面时刷新会员信息
        getMemberInfo()
    }

    // Called on every successful member-info load and replaces both click handlers; the data
    // captured here decides which branch the code button takes.
    @SuppressLint("SetTextI18n")
    fun setView(data: MemberInfoBean) {
        //点击获取验证码
        tv_member_unbind_code.setOnClickListener {
            // A null or empty MS008 counts as no bound phone, but the number actually sent comes
            // from getMS008(), not from data.
            if(data.MS008 != null && data.MS008 != ""){
                getSendMobileCode(getMS008())
            }else{
                //未绑定手机号
                val bindingPhone = Intent(this@MemberUnbindActivity, BindingPhoneActivity::class.java)
                startActivity(bindingPhone)
            }
        }
        //点击解绑
        btn_member_unbind.setOnClickListener {
            getUnBindAccount()
        }
    }


    /**
     * 查询会员信息
     */
    private fun getMemberInfo() {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<String>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseBean.basedata = baseData
        // Called only after basedata is set, so any signing it does sees the final request body.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this,loadingDialog) {
                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    // A code of 0 means success; any other code shows the server's message
                    // instead.
                    if (it.code == 0) {
                        setView(it.data)
                    } else {
                        shortToast(it.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    // Each subscription is added to disposableList, which BaseActivity keeps.
                    disposableList.add(d)
                }
            })
    }

    // Has the same four fields as the body getUnBindAccount sends, though that method builds
    // UnbindActivity's class of the same name.
    data class UnBindAccount(
        var roletype:String="",
        var rolevalue:String="",
        var accounttype:String="",
        var code:String=""
    )
    /**
     * 提交验证码，解除绑定
     */
    private fun getUnBindAccount() {
        val loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        /**
         * This body goes into dataList, whereas the member-info request puts its data in basedata.
         */
        val unBindAccount = UnbindActivity.UnBindAccount()
        unBindAccount.roletype = "M"
        unBindAccount.rolevalue = getMS001()
        unBindAccount.accounttype = accounttype
        /**
         * The code is sent exactly as typed, with no empty or length check at this point.
         */
        unBindAccount.code = edt_member_unbind_code.text.toString()
        baseBean.dataList = unBindAccount
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        /**
         * Reuses the member-info API method with "Sys"/"UnBindAccount", so the reply is typed as
         * MemberInfoBean even though only code and message are read.
         */
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Sys", "UnBindAccount", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this,loadingDialog) {
                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        shortToast("解绑成功")
                        finish()
                    } else {
                        shortToast(it.message)
                    }
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }
            })
    }

    /**
     * 获取短信验证码
     */
    private fun getSendMobileCode(phone: String) {
        val loadingDialog = createLoadingDialog()
        // Unlike the other two requests, this chain has no Transformer.switchSchedulers step.
        RetrofitUtilGet.getSendMobileCode(phone, "10", "77", "4", "true")
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this,loadingDialog) {
                    override fun onSuccess(it: BaseResultBean<String>) {
                        if (it.code == 0) {
                            // Runs for 60000 ms and ticks every 1000 ms. For example, 45300 ms
                            // left shows "已发送(45)" with the button disabled, and onFinish enables
                            // it again with a retry label.
                            timer = object : CountDownTimer(60000, 1000) {
                                override fun onFinish() {
                                    tv_member_unbind_code.isEnabled = true
                                    tv_member_unbind_code.text = "重新获取验证码"
                                }

                                @SuppressLint("SetTextI18n")
                                override fun onTick(millisUntilFinished: Long) {
                                    tv_member_unbind_code.isEnabled = false
                                    tv_member_unbind_code.text = "已发送(${millisUntilFinished / 1000})"
                                }
                            }
                            timer!!.start()
                            shortToast("短信已发送，请注意查收")
                        } else {
                            shortToast(it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        // Failures here are only logged, with no toast, unlike the other two
                        // requests.
                        LogUtil.d(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    //倒计时
    internal var timer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from updating views after the screen is gone; does nothing if no
        // code was ever sent.
        timer?.cancel()
    }

    // Layout resource for this screen, whose views the synthetic imports above refer to.
    override fun viewId(): Int {
        return R.layout.activity_member_unbind
    }

}
