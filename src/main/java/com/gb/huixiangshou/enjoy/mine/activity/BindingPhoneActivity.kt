/*
 * Lets a member bind a phone number to their account. One button requests an SMS code for an
 * 11-character number and, on success, runs a 60-second countdown on that button. The other button
 * checks the phone, password and code fields, then posts them with the getMS001 value to the
 * MemberBindMobile endpoint. Both requests pass their loading dialog to NewPersonalCommonObserver
 * and add their Disposable to disposableList. The timer field keeps the latest countdown so
 * onDestroy can cancel it.
 */
package com.gb.huixiangshou.enjoy.mine.activity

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

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_binding_phone.*

class BindingPhoneActivity: BaseActivity() {

    // Stays null until a code-send reply returns code 0, which is why onDestroy cancels it with a
    // null-safe call.
    private var timer: CountDownTimer? = null

    override fun viewId(): Int = R.layout.activity_binding_phone

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        head_title.text = "绑定手机"


        btn_binding_phone_code.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val phone = edt_binding_phone_phone.text.toString()
                // The length is counted after trimming, so a number with spaces around it still
                // passes. Any other length does nothing and shows no toast.
                if (phone.trim().length == 11){
                    getSendMobileCode()
                }
            }
        })

        btn_binding_phone_bc.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The bind request is sent only when all three isCreate checks pass. isCreate
                // shows its own toast for the first check that fails.
                if (isCreate()){
                    getMemberBindMobile()
                }
            }
        })
    }

    private fun getMemberBindMobile() {
        val mloading = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val basedata = BaseData()
        // para1 through para4 carry, in order, the getMS001 value, the phone, the code and the
        // password, each trimmed except para1.
        basedata.para1 = getMS001(this)
        basedata.para2 = edt_binding_phone_phone.text.toString().trim()   //手机号
        basedata.para3 = edt_binding_phone_code.text.toString().trim()   //验证码
        basedata.para4 = edt_binding_phone_password.text.toString().trim()  //会员密码
        bean.basedata = basedata
        // Called only after basedata is set on the bean, so it receives the finished request body.
        getPersonalSign(bean)
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberBindMobile", bean)
                .compose(Transformer.switchSchedulers<BaseResultBean<MemberInfoBean>>(mloading))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, mloading) {

                    override fun onError(errorMsg: String) {
                        shortToast(this@BindingPhoneActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        // Code 0 ends the screen. Any other code shows the server message and
                        // leaves the fields as they are for another try.
                        if (it.code == 0){
                            shortToast(this@BindingPhoneActivity, "绑定成功")
                            finish()
                        }else{
                            shortToast(this@BindingPhoneActivity, it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so its callbacks no longer update the button after the
        // activity is destroyed.
        timer?.cancel()
    }

    /**
     * 发送验证码
     */
    private fun getSendMobileCode() {
        val mloading = createLoadingDialog()
        val phone = edt_binding_phone_phone.text.toString().trim()
        // The phone is trimmed before sending, matching the length check in the click handler.
        RetrofitUtilGet.getSendMobileCode(phone, "5", "77", "4", "true")
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<String>>(this, mloading) {

                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<String>) {
                        if (it.code == 0){
                            // Runs for 60000 ms with a tick every 1000 ms. Each tick shows the
                            // whole seconds left, so 45500 ms shows 45. The button stays disabled
                            // until onFinish enables it again and changes its label.
                            timer = object: CountDownTimer(60000,1000){
                                override fun onTick(millisUntilFinished: Long) {
                                    btn_binding_phone_code.isEnabled = false
                                    btn_binding_phone_code.text = "已发送("+ millisUntilFinished / 1000 + ")"
                                }

                                override fun onFinish() {
                                    btn_binding_phone_code.isEnabled = true
                                    btn_binding_phone_code.text = "重新获取验证码"
                                }
                            }
                            // Every successful send assigns a new timer to the field, so onDestroy
                            // can cancel only the most recent one.
                            timer?.start()
                            shortToast(this@BindingPhoneActivity, "短信已发送，请注意查收")
                        }else{
                            shortToast(this@BindingPhoneActivity, it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    fun isCreate(): Boolean {
        // This check uses the untrimmed text, unlike the send-code button, so spaces count toward
        // the 11 characters.
        if (edt_binding_phone_phone.text.length != 11) {
            shortToast(this, "请输入手机号码")
            return false
        }
        if (edt_binding_phone_password.text == null || edt_binding_phone_password.text.isEmpty()) {
            shortToast(this, "请输入会员密码")
            return false
        }
        // The code must be exactly 4 characters long. Its content is not checked here.
        if (edt_binding_phone_code.text.length != 4) {
            shortToast(this, "请输入验证码")
            return false
        }
        return true
    }
}
