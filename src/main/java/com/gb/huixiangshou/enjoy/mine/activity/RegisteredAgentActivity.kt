/*
 * Lets a user register as an agent: it loads member info, fills the referral field from it, then
 * wires the send-code and next buttons. Sending a code needs an 11-character phone, and submitting
 * needs checkInput to pass. On submit it posts the form built by getJson; on code 0 it opens
 * ApplicationProxyActivity with type "add" and the entered mobile and password. Each request shows
 * a loading dialog and adds its Disposable to disposableList. The countdown timer is the only
 * mutable field and is cancelled in onDestroy.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.bean.RegisteredMerchantBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable

class RegisteredAgentActivity : BaseActivity() {
    /**
     * Null until a code request succeeds; holds the 60-second resend countdown so onDestroy can
     * cancel it.
     */
    private var timer: CountDownTimer? = null

    /**
     * Payload for UpdateRegInfo; roletype defaults to 83, but getJson always overwrites it with 65
     * and sets sendcodetype to 0.
     */
    data class RegisteredMerchant(
            var code: String = "",
            var mobile: String = "",
            var parentvalue: String = "",
            var password: String = "",
            var roletype: Int = 83,
            var sendcodetype: Int = 0
    )

    /**
     * The send-code and next listeners are attached only in setView, which runs after
     * getMemberInfo returns code 0; if that request fails, these buttons get no handlers here.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityListTwo.add(this)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            this@RegisteredAgentActivity.finish()
        }
        findViewById<TextView>(R.id.head_title).apply {
            text = "注册代理"
        }
        getMemberInfo()
    }

    /**
     * Runs only from getMemberInfo's success path; the referral field is pre-filled with the
     * member's parentid.
     */
    fun setView(data: MemberInfoBean) {
        findViewById<EditText>(R.id.tv_registered_agent_parentvalue).setText(data.parentid)
        findViewById<TextView>(R.id.tv_registered_agent_code).setOnClickListener {
            val strMobile = findViewById<EditText>(R.id.edt_registered_agent_phone).text.toString()
            // Only the trimmed length is checked: "13800138000" passes, while a 10-character
            // "1380013800" shows the toast and sends nothing.
            if (strMobile.trim().length == 11) {
                getSendMobileCode()
            } else {
                shortToast(this@RegisteredAgentActivity, "输入正确手机号码")
            }

        }
        // checkInput must pass first; getUpdateRegInfo then reads the fields again through
        // getJson.
        findViewById<Button>(R.id.btn_registered_agent_next).setOnClickListener {
            if (checkInput()) {
                getUpdateRegInfo()
            }
        }
    }

    /**
     * Every field value is trimmed. The local names do not match the fields they fill: the value
     * named mobile becomes code, and sendcodetype holds the phone.
     */
    private fun getJson(): RegisteredMerchant {
        val registeredJson = RegisteredMerchant()
        val mobile = findViewById<EditText>(R.id.edt_registered_agent_code).text.toString()
        registeredJson.code = mobile.trim()//验证码
        val sendcodetype = findViewById<EditText>(R.id.edt_registered_agent_phone).text.toString()
        registeredJson.mobile = sendcodetype.trim()
        val parentvalue = findViewById<EditText>(R.id.tv_registered_agent_parentvalue).text.toString()
        registeredJson.parentvalue = parentvalue.trim()//推荐码
        val card = findViewById<EditText>(R.id.edt_registered_agent_password).text.toString()
        registeredJson.password = card.trim()//密码
        // The same 65 that getSendMobileCode passes when it requests the SMS code.
        registeredJson.roletype = 65
        registeredJson.sendcodetype = 0
        return registeredJson
    }


    /**
     * 完善商户基本信息
     */
    private fun getUpdateRegInfo() {

        // The same dialog goes to both the scheduler transformer and the observer.
        val dialog = this@RegisteredAgentActivity.createLoadingDialog()
        val call = NewPersonalRetrofitUtil.getApi().getRegisteredMerchantBeanRequest("Login", "UpdateRegInfo",
                BaseRequestBean<Any>().apply {
                    // dataList is set before getPersonalSign receives the bean, so the bean it
                    // gets already carries the form.
                    dataList = getJson()
                    getPersonalSign(this)
                    LogUtil.d("==baseBean" + this)
                })
        call.compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<RegisteredMerchantBean>>(this@RegisteredAgentActivity, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@RegisteredAgentActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<RegisteredMerchantBean>) {
                        LogUtil.d(it.toString())
                        // On code 0, mobile and password are read from the fields again and
                        // trimmed, so they match what getJson sent if the fields were not edited
                        // during the request.
                        if (it.code == 0) {
                            val intent = Intent(this@RegisteredAgentActivity, ApplicationProxyActivity::class.java)
                            intent.putExtra("type", "add")
                            intent.putExtra("Mobile", findViewById<EditText>(R.id.edt_registered_agent_phone).text.toString().trim())
                            intent.putExtra("Password", findViewById<EditText>(R.id.edt_registered_agent_password).text.toString().trim())
                            startActivity(intent)
                        } else {
                            shortToast(this@RegisteredAgentActivity, it.message)
                        }
                    }
                })
    }

    /**
     * 检查输入信息
     */
    private fun checkInput(): Boolean {
        // The checks run in order, and the first failure shows a long toast and returns false. The
        // phone is not trimmed and only needs at least 11 characters, so a 13-character value
        // passes here. The password only needs to be non-empty. The code must be exactly 4
        // characters, so "123" and "12345" both fail.
        val strMobile = findViewById<EditText>(R.id.edt_registered_agent_phone).text.toString()
        val strPsw = findViewById<EditText>(R.id.edt_registered_agent_password).text.toString()
        val strCode = findViewById<EditText>(R.id.edt_registered_agent_code).text.toString()

        if (strMobile.isEmpty() || strMobile.length < 11) {
            longToast(this, "请输入正确的手机号码")
            return false
        }

        if (strPsw.isEmpty()) {
            longToast(this, "请设置密码")
            return false
        }
        if (strCode.length != 4) {
            longToast(this, "请输入正确验证码")
            return false
        }
        return true
    }


    /**
     * 获取注册短信验证码
     */
    private fun getSendMobileCode() {
        val dialog = this@RegisteredAgentActivity.createLoadingDialog()
        // The phone is sent without trimming, together with the fixed arguments "0", "65", "4" and
        // "true".
        RetrofitUtilGet.getSendMobileCode(findViewById<EditText>(R.id.edt_registered_agent_phone).text.toString(), "0", "65", "4", "true")
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this@RegisteredAgentActivity, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        // Failures are only logged; the user sees no toast here, unlike the other
                        // requests.
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<String>) {
                        if (it.code == 0) {
                            // 60000 ms total with a 1000 ms tick; the label shows whole seconds
                            // left by integer division, so 59400 ms shows "已发送(59)". Each tick
                            // keeps the button disabled, which blocks a new request until onFinish
                            // enables it again.
                            timer = object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    findViewById<TextView>(R.id.tv_registered_agent_code).isEnabled = false
                                    findViewById<TextView>(R.id.tv_registered_agent_code).text = "已发送(" + (millisUntilFinished / 1000).toString() + ")"
                                }

                                override fun onFinish() {
                                    findViewById<TextView>(R.id.tv_registered_agent_code).isEnabled = true
                                    findViewById<TextView>(R.id.tv_registered_agent_code).text = "重新获取验证码"
                                }
                            }.apply { start() }
                            shortToast(this@RegisteredAgentActivity, "短信已发送，请注意查收")
                        } else {
                            shortToast(this@RegisteredAgentActivity, it.message)
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer update this activity's views once it is
        // destroyed.
        timer?.cancel()
    }


    /** 获取用户信息 */
    private fun getMemberInfo() {
        // Sends the value from getMS001 as para1 of basedata, signs the bean, and on code 0 passes
        // the result to setView.
        val dialog = this@RegisteredAgentActivity.createLoadingDialog()
        val call = NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo",
                BaseRequestBean<Any>().apply {
                    basedata = BaseData().apply {
                        para1 = this@RegisteredAgentActivity.getMS001()
                    }
                    getPersonalSign(this)
                    LogUtil.d("==baseBean" + this)
                })

        call.compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this@RegisteredAgentActivity, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@RegisteredAgentActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // This is the only call to setView, so all button wiring depends on
                            // this request succeeding.
                            setView(it.data)
                        } else {
                            shortToast(this@RegisteredAgentActivity, it.message)
                        }
                    }
                })
    }

    /**
     * Layout that holds every view id used above.
     */
    override fun viewId(): Int {
        return R.layout.activity_registered_agent
    }
}
