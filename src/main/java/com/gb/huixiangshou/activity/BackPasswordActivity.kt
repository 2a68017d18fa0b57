/*
 * Lets a user reset a forgotten password by phone: the code button asks the server to send an SMS
 * code, and the submit button validates the form and posts the reset. On a successful send,
 * getSendMobileCode starts a 60-second CountDownTimer that keeps the code button disabled;
 * onDestroy cancels that timer. checkout gates getForgetPassword, which builds a ForgetPassword
 * body with getJson, wraps it in a BaseRequestBean, signs it with getSign and closes the screen
 * when the server returns code 0. Both network subscriptions add their Disposable to
 * disposableList.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.EditText

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopBillListBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_back_password.*

class BackPasswordActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_back_password
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "重置密码"
        head_navigation.onClick {
            finish()
        }
        // No request is sent unless checkout passes; checkout shows its own toast when it fails.
        back_pw_post.onClick {
            if (checkout()) {
                //提交
                getForgetPassword()
            }
        }
        back_qrcode.setOnClickListener {
            val et_back_phone = findViewById<EditText>(R.id.et_back_phone)
            val phone = et_back_phone.text.toString()
            // Numbers shorter than 11 characters, including empty ones, are rejected. There is no
            // upper bound and no digit check.
            if (phone.isEmpty() || phone.length < 11) {
                longToast(this, "请输入正确的手机号码")
            } else {
                getSendMobileCode(phone)
            }
        }
    }
    private fun getSendMobileCode(phone: String) {
        val loadingDialog = createLoadingDialog(this)
         RetrofitUtilGet.getSendMobileCode(phone, "2", "83", "4", "true").subscribe(object : NewCommonObserver<BaseResultBean<String>>(this, loadingDialog) {
             override fun getDisposable(d: Disposable) {
              disposableList.add(d)
             }
             override fun onError(errorMsg: String) {
                LogUtil.d(errorMsg)
             }
             override fun onSuccess(it: BaseResultBean<String>) {
                 // Only code 0 starts the countdown. Any other code shows the server message and
                 // leaves the button enabled, so the user can retry at once.
                 if (it.code == 0) {
                     // The timer runs for 60000 ms and ticks every 1000 ms. With 42300 ms left,
                     // integer division shows 已发送(42).
                     timer = object : CountDownTimer(60000, 1000) {
                         override fun onTick(millisUntilFinished: Long) {
                             back_qrcode.isEnabled = false
                             back_qrcode.text = "已发送(${millisUntilFinished / 1000})"
                         }

                         override fun onFinish() {
                             back_qrcode.isEnabled = true
                             back_qrcode.text = "重新获取验证码"
                         }
                     }
                     // The timer is kept in a field rather than a local so that onDestroy can
                     // cancel it. While it ticks, the disabled button blocks a second send.
                     timer!!.start()
                     shortToast(this@BackPasswordActivity, "短信已发送，请注意查收")
                 } else {
                     shortToast(this@BackPasswordActivity, it.message)
                 }
             }
         })
    }
    private fun checkout(): Boolean {
        // The confirmation field is not checked here. It still cannot be blank, because the
        // equality check below compares it with a non-empty password.
        if (et_back_phone.isEmpty() || et_back_password.isEmpty() || et_back_code.isEmpty()) {
            longToast(this, "请填写完整")
            return false
        }
        val et_back_password = findViewById<EditText>(R.id.et_back_password)
        val et_back_password_second = findViewById<EditText>(R.id.et_back_password_new)
        val psw1 = et_back_password.text.toString()
        val psw2 = et_back_password_second.text.toString()
        // The comparison is exact, with no trimming, so a trailing space makes the two passwords
        // differ.
        if (psw1 != psw2) {
            longToast(this, "两次密码不一致")
            return false
        }
        return true
    }
    private var timer: CountDownTimer? = null
    // Cancelling stops onTick and onFinish from updating views after the activity is gone.
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    private fun getJson(): ForgetPassword {
        getPrefer(this).getString("mobile", "")
        // roletype is fixed to "S" and rolevalue is the typed phone number. Every field is copied
        // raw from the form.
        val data = ForgetPassword().apply {
            this.roletype = "S"
            this.rolevalue = et_back_phone.text.toString()
            this.password = et_back_password.text.toString()
            this.code = et_back_code.text.toString()
        }
        return data
    }

    private fun getForgetPassword() {
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<ForgetPassword>()
        BaseData()
        baseBean.dataList = getJson()
        // getSign is called after dataList is filled, so it sees the complete request.
        getSign(baseBean)
        NewRetrofitUtil.getApi().getShopBillListBeanRequest("Sys", "ForgetPassword", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShopBillListBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    // Only code and message are read. The list payload is logged and not used.
                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopBillListBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast(this@BackPasswordActivity, "修改成功")
                            finish()
                        } else {
                            shortToast(this@BackPasswordActivity, it.message)
                        }
                    }

                    // Errors are shown as a toast and the screen stays open, so the user can
                    // submit again.
                    override fun onError(errorMsg: String) {
                        shortToast(this@BackPasswordActivity, errorMsg)
                    }
                })
    }

    // The empty-string defaults let getJson create an instance with no arguments and then fill it
    // inside apply.
    data class ForgetPassword(var roletype: String = "",
                              var rolevalue: String = "",
                              var password: String = "",
                              var code: String = "")
}
