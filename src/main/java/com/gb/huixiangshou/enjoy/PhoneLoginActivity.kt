/*
 * Phone-number and password login screen. The login button checks that both fields are non-empty,
 * then builds a signed request from them and sends it through NewPersonalRetrofitUtil. When the
 * reply code is 0, the token and four user fields are saved in memory and in preferences,
 * HomeActivity is started, and FinishActivityListTwo.finishAll() is called. Any other outcome only
 * shows a toast and leaves the screen open.
 */
package com.gb.huixiangshou.enjoy

import android.content.Intent
import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPreferPersonal
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.AppUserLoginByWxBean
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_phone_login.*

/**
 * 手机号登录页面
 *
 */
class PhoneLoginActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // Registering here lets the finishAll() call after a successful login close this screen
        // together with the others in that list.
        FinishActivityListTwo.add(this)

        //后退
        lin_phone_login_back.setOnClickListener {
            this.finish()
        }
        //登录
        btn_phone_login_Login.setOnClickListener {
            val phone = edt_phone_login_phone.text.toString()
            val password = edt_phone_login_password.text.toString()
            // The phone number is checked first, so if both fields are empty only the phone prompt
            // appears; nothing beyond non-emptiness is validated.
            if (phone.isNotEmpty()) {
                if (password.isNotEmpty()) {
                    //登录
                    getAppUserLoginByPassword()
                }else{
                    shortToast(this,"输入密码")
                }
            }else{
                shortToast(this,"输入手机号码")
            }
        }
    }

    /**
     * 密码登录
     */
    private fun getAppUserLoginByPassword() {
        // The same dialog goes to both the scheduler transformer and the observer, so both work on
        // one loading indicator for this request.
        val dialog = createLoadingDialog(this)
        val bean = BaseRequestBean<AppUserLoginByWx>()
        val wx = AppUserLoginByWx()

        // The fields are read again here rather than passed in, so the sent values are whatever
        // the inputs hold at this moment.
        wx.mobile = edt_phone_login_phone.text.toString()
        wx.password = edt_phone_login_password.text.toString()

        bean.dataList = wx
        // Signing runs after dataList is filled, so it sees the finished payload.
        getPersonalSign(bean)
        LogUtil.d("==baseBean")
        NewPersonalRetrofitUtil.getApi()
                .getAppUserLoginByWxBeanRequest("Login", "AppUserLoginByPassword", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<AppUserLoginByWxBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Keeping the Disposable in disposableList ties this request to the
                        // activity's own subscription list.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@PhoneLoginActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<AppUserLoginByWxBean>) {
                        LogUtil.d("code=${it.code}")
                        // Only code 0 counts as success; any other code shows the server's message
                        // instead.
                        if (it.code == 0) {
                            shortToast(this@PhoneLoginActivity, "登录成功")
                            val loginBean = it.data.data
                            // The token is kept in Constant for the running process and also
                            // persisted under "personalToken", so both stores hold the same value.
                            Constant.personalToken = it.data.token
                            getPreferPersonal(this@PhoneLoginActivity).edit()
                                    .putString("personalToken", it.data.token)
                                    .putString("MS001", loginBean.MS001)
                                    .putString("MS002", loginBean.MS002)
                                    .putString("MS008", loginBean.MS008)
                                    .putString("UDF06", loginBean.UDF06)
                                    .apply()
                            val intent = Intent(this@PhoneLoginActivity, HomeActivity::class.java)
                            this@PhoneLoginActivity.startActivity(intent)
                            // finishAll() runs after startActivity, so HomeActivity has already
                            // been launched when the registered screens close.
                            FinishActivityListTwo.finishAll()
                        } else {
                            shortToast(this@PhoneLoginActivity, it.message)
                        }
                    }

                })
    }

    // This is the request payload under dataList; both fields default to empty strings.
    data class AppUserLoginByWx(
            var mobile: String = "",
            var password: String = ""
    )
}
