/*
 * Runs a registration screen in two network steps: on open it sends a signed member-info request,
 * and only when that succeeds does setView fill the phone and parent fields and attach the code
 * and next button listeners. The code button requests an SMS code and starts a 60-second countdown
 * held in timer, which onDestroy cancels. The next button validates the fields, posts them as a
 * RegisteredMerchant payload, and on result code 0 opens RegisteredMerchantNextActivity with the
 * mobile, password and any parent data. Each subscription hands its Disposable to disposableList.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getMS008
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

import kotlinx.android.synthetic.main.activity_registered_merchant.*

class RegisteredMerchantActivity : BaseActivity() {
    // Kept as a field so a later successful send can cancel the running countdown before starting
    // a new one, and so onDestroy can stop it.
    private var timer: CountDownTimer? = null
    var parenttype: String = ""
    var parentid: String = ""

    override fun viewId() = R.layout.activity_registered_merchant

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityListTwo.add(this)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "注册商家"

        // The button listeners are attached only in setView, which runs from this request's
        // success path, so until it returns code 0 the code and next buttons have no click
        // handlers.
        getMemberInfo()

    }

    // Prefills the phone field from getMS008 only when that value is non-empty, and shows
    // data.parentid in the parent field that getJson later reads back as parentvalue.
    fun setView(data: MemberInfoBean) {
        if (getMS008() != "") {
            edt_registered_merchant_phone.setText(getMS008())
        }
        tv_registered_merchant_parentvalue.setText(data.parentid)
        //验证码

        tv_registered_merchant_code.setOnClickListener {
            //获取验证码
            if (edt_registered_merchant_phone.text.toString().length == 11) {
                getSendMobileCode()
            } else {
                shortToast("输入正确手机号码")
            }
        }
        // checkInput shows its own toast on failure, so the request is sent only when every check
        // passes.
        btn_registered_next.setOnClickListener {
            if (checkInput()) {
                //下一步时，账户注册第一步
                getUpdateRegInfo()

            }
        }
    }

    // Request payload for the first registration step; roletype and sendcodetype default to 83 and
    // 0, and getJson writes the same values again.
    data class RegisteredMerchant(
            var code: String = "",
            var mobile: String = "",
            var parentvalue: String = "",
            var password: String = "",
            var roletype: Int = 83,
            var sendcodetype: Int = 0
    )

    // Builds the payload from the current field texts, each trimmed, so "  1234 " is sent as
    // "1234" even though checkInput measured the untrimmed text.
    private fun getJson(): RegisteredMerchant {
        val RegisteredMerchantBean = RegisteredMerchant()
        RegisteredMerchantBean.code = edt_registered_merchant_code.text.toString().trim()
        RegisteredMerchantBean.mobile = edt_registered_merchant_phone.text.toString().trim()

        RegisteredMerchantBean.parentvalue = tv_registered_merchant_parentvalue.text.toString().trim()
        RegisteredMerchantBean.password =  edt_registered_merchant_password.text.toString().trim()
        RegisteredMerchantBean.roletype = 83
        RegisteredMerchantBean.sendcodetype = 0
        return RegisteredMerchantBean
    }

    // 账户注册第一步
    private fun getUpdateRegInfo() {
        val dialog = createLoadingDialog()
        // The payload goes in dataList before getPersonalSign is called, so whatever that call
        // derives from the bean sees the filled-in data.
        val baseBean = BaseRequestBean<RegisteredMerchant>()
        baseBean.dataList = getJson()
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getRegisteredMerchantBeanRequest("Login", "UpdateRegInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<RegisteredMerchantBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@RegisteredMerchantActivity.shortToast(errorMsg)
                    }

                    // Only code 0 advances; any other code shows the server message and the user
                    // stays on this screen.
                    override fun onSuccess(it: BaseResultBean<RegisteredMerchantBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            //跳转
                            val intent = Intent(this@RegisteredMerchantActivity, RegisteredMerchantNextActivity::class.java)

                            intent.putExtra("type", "add")
                            intent.putExtra("Mobile", edt_registered_merchant_phone.text.toString().trim())
                            intent.putExtra("Password", edt_registered_merchant_password.text.toString().trim())
                            // parentdata is "parentdata" when the response carried data and an
                            // empty string otherwise, so the next screen can tell whether the
                            // parentid and parenttype extras were set.
                            var parentData = ""
                            if (it.data != null) {
                                intent.putExtra("parentid", it.data!!.parentid)
                                intent.putExtra("parenttype", it.data!!.parenttype)
                                parentData = "parentdata"
                            }
                            intent.putExtra("parentdata", parentData)


                            startActivity(intent)
                        } else {
                            this@RegisteredMerchantActivity.shortToast(it.message)
                        }
                    }
                })
    }

    // Checks run in order phone, password, code, and the first failure toasts and returns false.
    // The phone test passes any text of 11 or more characters, so "1380013800" (10) fails while a
    // 12-character entry passes; lengths are taken before trimming. Example: phone of 11
    // characters, password "a", code "12345" fails on the code, which must be exactly 4
    // characters.
    private fun checkInput(): Boolean {
        var lengthRegex = edt_registered_merchant_phone.text.toString()

        var lengthPassword = edt_registered_merchant_password.text.toString()
        var lengthCode = edt_registered_merchant_code.text.toString()

        if (lengthRegex.isEmpty() || lengthRegex.length >= 0 && lengthRegex.length < 11) {
            longToast("请输入正确的手机号码")
            return false
        } else if (lengthPassword.isEmpty()) {
            longToast("请设置密码")
            return false
        } else if (lengthCode.length != 4) {
            longToast("请输入正确验证码")
            return false
        } else {
            return true
        }
    }

    private fun getSendMobileCode() {
        val dialog = createLoadingDialog()
        // Sends the untrimmed phone text, unlike getJson, which trims it.
        RetrofitUtilGet.getSendMobileCode(edt_registered_merchant_phone.text.toString(), "0", "83", "4", "true")
                .subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    // A failed send is only logged, with no toast, and the countdown does not
                    // start.
                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<String>) {
                        if (it.code == 0) {
                            // Cancelling first stops an earlier countdown from still ticking and
                            // re-enabling the button while the new one runs.
                            timer?.cancel()
                            // 60,000 ms in 1,000 ms ticks; the label shows whole seconds by
                            // integer division, so 59,400 ms left displays 59. Each tick keeps the
                            // button disabled, and onFinish re-enables it with the retry text.
                            timer = object : CountDownTimer(60 * 1000, 1000) {
                                override fun onFinish() {
                                    tv_registered_merchant_code.isEnabled = true
                                    tv_registered_merchant_code.text = "重新获取验证码"
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    tv_registered_merchant_code.isEnabled = false
                                    tv_registered_merchant_code.text = "已发送(${millisUntilFinished / 1000})"

                                }
                            }.start()
                            this@RegisteredMerchantActivity.shortToast("短信已发送，请注意查收")
                        } else {
                            this@RegisteredMerchantActivity.shortToast(it.message)
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from writing to the code button's views after the activity is gone.
        timer?.cancel()
    }

    // Sends the value from getMS001 in basedata.para1 with no dataList, signs the bean, and on
    // code 0 passes the returned member data to setView.
    private fun getMemberInfo() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<String>()
        val baseData = BaseData()
        baseData.para1 = getMS001()
        baseBean.basedata = baseData
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@RegisteredMerchantActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            setView(it.data!!)
                        } else {
                            this@RegisteredMerchantActivity.shortToast(it.message)
                        }
                    }
                })
    }
}
