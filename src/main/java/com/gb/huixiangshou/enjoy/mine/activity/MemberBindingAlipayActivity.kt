/*
 * Lets a member bind an Alipay account: on first open and on every restart it fetches member info,
 * and only a successful reply wires up the code and submit buttons. Tapping the code button either
 * requests an SMS code for the getMS008 value and starts a 60-second countdown, or opens
 * BindingPhoneActivity when the fetched MS008 is null or empty. Submitting validates the three
 * inputs, then posts them with role type "M" and the MS001 value, and a successful reply closes
 * the screen. Each request's Disposable is added to disposableList, and onDestroy cancels the
 * countdown timer.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.withdraw.BindingAlipayActivity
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

import kotlinx.android.synthetic.main.activity_member_binding_alipay.*

class MemberBindingAlipayActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_member_binding_alipay
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener {
            finish()
        }
        head_title.text = "绑定支付宝"
        // Click listeners are set only in setView, so until this request succeeds the code and
        // submit buttons do nothing.
        getMemberInfo()
    }

    override fun onRestart() {
        super.onRestart()
        // Refetching here means that on return from BindingPhoneActivity the MS008 check uses
        // fresh data; setView then sets the listeners again, replacing the earlier ones.
        getMemberInfo()
    }

    fun setView(data: MemberInfoBean) {
        tv_member_binding_alipay_code.setOnClickListener {
            // The decision uses MS008 from the fetched bean, but the number actually sent comes
            // from getMS008(this).
            if (data.MS008 != null && data.MS008 != "") {
                getSendMobileCode(getMS008(this))
            } else {
                val intent =
                    Intent(this@MemberBindingAlipayActivity, BindingPhoneActivity::class.java)
                startActivity(intent)
            }
        }

        btn_member_binding_alipay.setOnClickListener {
            // isCreate shows a toast for the first empty field, so the request is sent only when
            // all three inputs have text.
            if (isCreate()) {
                getSetAlipayInfo()
            }
        }
    }

    //定义 计时器
    private var timer: CountDownTimer? = null
    /****************************************** 接口调用部分  */
    /**
     * 获取会员信息
     */
    private fun getMemberInfo() {
        // The same dialog goes to both the scheduler transformer and the observer.
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        val data = BaseData()
        // getPersonalSign is called only after the member's MS001 value is placed in basedata, so
        // it sees the filled-in request.
        data.para1 = getMS001(this)
        baseBean.basedata = data
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.api.getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
            .compose(Transformer.switchSchedulers<BaseResultBean<MemberInfoBean>>(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this@MemberBindingAlipayActivity,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@MemberBindingAlipayActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(result.toString())
                    // A code of 0 is the only success case; any other code shows the server's
                    // message and leaves the buttons unwired.
                    if (result.code == 0) {
                        setView(result.data)
                    } else {
                        shortToast(this@MemberBindingAlipayActivity, result.message)
                    }
                }
            })
    }

    /**
     * 绑定支付宝
     */
    private fun getSetAlipayInfo() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()
        // The payload type is the one nested in BindingAlipayActivity, filled from the three input
        // fields with role type "M".
        val bindalipay = BindingAlipayActivity.Bindalipay()
        bindalipay.roletype = "M"
        bindalipay.rolevalue = getMS001(this)
        bindalipay.alipayaccount = edt_member_binding_alipay_phone.text.toString()
        bindalipay.alipayname = edt_member_binding_alipay_name.text.toString()
        bindalipay.code = edt_member_binding_alipay_code.text.toString()
        // The binding fields go in dataList, not basedata, unlike the member-info request.
        baseBean.dataList = bindalipay
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        // This reuses the member-info API method with a different module and action; of the reply,
        // only code and message are read.
        NewPersonalRetrofitUtil.api.getMemberInfoBeanRequest("Sys", "SetAlipayInfo", baseBean)
            .compose(Transformer.switchSchedulers<BaseResultBean<MemberInfoBean>>(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(
                this@MemberBindingAlipayActivity,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@MemberBindingAlipayActivity, errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<MemberInfoBean>) {
                    LogUtil.d(result.toString())
                    if (result.code == 0) {
                        shortToast(this@MemberBindingAlipayActivity, "绑定成功")
                        finish()
                    } else {
                        shortToast(this@MemberBindingAlipayActivity, result.message)
                    }
                }
            })
    }

    /**
     * 发送短信验证码
     */
    private fun getSendMobileCode(phone: String) {
        val dialog = createLoadingDialog(this)
        RetrofitUtilGet.getSendMobileCode(phone, "8", "77", "4", "true")
            .subscribe(object : NewCommonObserver<BaseResultBean<String>>(
                this@MemberBindingAlipayActivity,
                dialog
            ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                // Failures here are only logged, so the user gets no toast, unlike the other two
                // requests.
                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(result: BaseResultBean<String>) {
                    if (result.code == 0) {
                        // The countdown runs 60000 ms and ticks each 1000 ms; the label shows
                        // whole seconds left by integer division, so 59500 ms shows "已发送(59)". The
                        // button stays disabled until onFinish re-enables it.
                        timer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                tv_member_binding_alipay_code.isEnabled = false
                                tv_member_binding_alipay_code.text =
                                    "已发送(" + millisUntilFinished / 1000 + ")"
                            }

                            override fun onFinish() {
                                tv_member_binding_alipay_code.isEnabled = true
                                tv_member_binding_alipay_code.text = "重新获取验证码"
                            }
                        }.start()
                        shortToast(this@MemberBindingAlipayActivity, "短信已发送，请注意查收")
                    } else {
                        shortToast(this@MemberBindingAlipayActivity, result.message)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from touching this activity's views after it has been
        // destroyed.
        timer?.cancel()
    }

    // All five fields default to empty strings, so an instance can be built with no arguments and
    // filled in field by field.
    data class Bindalipay(
        var roletype: String = "",
        var rolevalue: String = "",
        var alipayaccount: String = "",
        var alipayname: String = "",
        var code: String = ""
    )

    /*************************************** 验证部分  */
    /**
     * 校验输入
     */
    fun isCreate(): Boolean {
        /**
         * The fields are checked in screen order, account, name, then code, and only the first
         * empty one is reported.
         */
        if (edt_member_binding_alipay_phone.text == null || edt_member_binding_alipay_phone.text.length == 0) {
            shortToast(this@MemberBindingAlipayActivity, "请输入支付宝账户")
            return false
        }
        if (edt_member_binding_alipay_name.text == null || edt_member_binding_alipay_name.text.length == 0) {
            shortToast(this@MemberBindingAlipayActivity, "请输入账户姓名")
            return false
        }
        if (edt_member_binding_alipay_code.text == null || edt_member_binding_alipay_code.text.length == 0) {
            shortToast(this@MemberBindingAlipayActivity, "请输入验证码")
            return false
        }
        return true
    }
}
