/*
 * Runs a WeChat login screen, with a button that opens PhoneLoginActivity instead. On Android M
 * and above it first asks for location permissions, and a refusal brings up a dialog that cannot
 * be dismissed. The login button asks for confirmation, then login() authorizes through ShareSDK's
 * WeChat platform. Its listener passes the returned profile fields to getAppUserLoginByWx on the
 * UI thread, which builds and signs a request and sends it through the Retrofit API behind a
 * loading dialog. A zero result code stores the token and user fields in the personal preferences
 * and moves on to HomeActivity.
 */
package com.gb.huixiangshou.enjoy

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPreferPersonal
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.AppUserLoginByWxBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import java.util.HashMap

class AuthorizedLoginActivity : BaseActivity() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityListTwo.add(this)

        // Runtime permission prompts only exist from M onward; older devices grant the permissions
        // at install time, so no prompt or dialog is shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe { permission ->
                        if (!permission) {
                            createDialog()
                        }
                    }
        }
        findViewById<Button>(R.id.btn_authorized_login).setOnClickListener {
            // Only the button labelled as the negative one starts login(); the neutral button just
            // closes the dialog.
            AlertDialog.Builder(this)
                    .setTitle("微信登录")
                    .setMessage("")
                    .setNegativeButton("确定") { _, _ ->
                        login()
                    }.setNeutralButton("取消") { _, _ ->
                    }.show()
        }
        findViewById<Button>(R.id.btn_authorized_phoneLogin).setOnClickListener {
            val intent = Intent(this, PhoneLoginActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must either go to
     * settings or leave this screen.
     */
    private fun createDialog() {
        val context: Context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null, false)
        val dialog = AlertDialog.Builder(context).setView(view).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val textView: TextView = view.findViewById(R.id.tv_dialog_permission_content)
        textView.text = "为了能够正常使用本应用,请授予定位权限"
        view.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener {
            // Opens the app's settings page so the user can grant the permission there; this
            // screen stays open underneath.
            toSetting()
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener {
            // Closes this activity when the user declines to grant location access.
            finish()
            dialog.dismiss()
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_authorized_login
    }

    /**
     * Opens the system details page for this app's own package. The NEW_TASK flag starts that page
     * outside this activity's task.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }


    fun login() {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        // Clears any stored WeChat account first, so each login runs a fresh authorization.
        platform!!.removeAccount(true)
        platform!!.SSOSetting(false)
        LogUtil.d("==thread" + Process.myTid())
        // The listener callbacks may arrive off the main thread, as the logged thread ids show.
        // That is why onComplete and onError switch to the UI thread before touching views or
        // starting network work.
        platform!!.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                // The map is assumed non-null. Its values are read by the WeChat user-info keys
                // and turned into strings before being passed on.
                val unionid = hashMap!!["unionid"].toString()
                val openid = hashMap["openid"].toString()
                val nickname = hashMap["nickname"].toString()
                val sex = hashMap["sex"].toString()
                val headimgurl = hashMap["headimgurl"].toString()
                LogUtil.d("==thread" + Process.myTid())
                runOnUiThread {
                    getAppUserLoginByWx(
                            openid, unionid, nickname, sex, headimgurl
                    )
                }
            }

            override fun onError(platform: Platform?, i: Int, t: Throwable?) {
                LogUtil.d("==thread" + Process.myTid())
                runOnUiThread {
                    this@AuthorizedLoginActivity.shortToast("授权失败" + t!!.message)
                }
            }

            override fun onCancel(platform: Platform?, i: Int) {
                // Unlike the other two callbacks, this one shows the toast without switching to
                // the UI thread.
                this@AuthorizedLoginActivity.shortToast("用户取消")
            }
        })
        // authorize() starts the WeChat flow, and showUser(null) asks for the current user's
        // profile. That profile map arrives in onComplete.
        platform!!.authorize()
        platform!!.showUser(null)
    }

    fun getAppUserLoginByWx(
            openid: String, unionid: String, nickname: String, sex: String, headimgurl: String
    ) {

        // The same loading dialog goes to both the scheduler transformer and the observer, so both
        // can show and close it around the call.
        var loadingDialog = createLoadingDialog()
        val baseBean = BaseRequestBean<AppUserLoginByWx>()
        val baseBeanHeader = BaseData()
        baseBean.basedata = baseBeanHeader
        val wechatBean = AppUserLoginByWx()


        wechatBean.appid = Constant.appid
        wechatBean.openid = openid
        wechatBean.unionid = unionid

        wechatBean.nickname = nickname
        // WeChat's sex value is mapped to the server's gender value: "2" becomes "0", and anything
        // else, such as "1" or "0", becomes "1".
        var gender = "1"
        if (sex == "2") {
            gender = "0"
        }
        wechatBean.sex = gender
        wechatBean.headphoto = headimgurl
        wechatBean.parenttype = ""
        wechatBean.parentid = ""

        baseBean.dataList = wechatBean
        // Called only after dataList is fully filled, so whatever it computes from baseBean sees
        // the final field values.
        getPersonalSign(baseBean)

        LogUtil.d("==baseBean" + baseBean.toString())
        val api = NewPersonalRetrofitUtil.getApi()
        api.getAppUserLoginByWxBeanRequest("Login", "AppUserLoginByWx", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<AppUserLoginByWxBean>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Keeps the subscription in disposableList so it can be disposed together
                        // with the screen.
                        disposableList.add(d)
                    }

                    override fun onSuccess(it: BaseResultBean<AppUserLoginByWxBean>) {

                        LogUtil.d(it.toString())
                        // A code of 0 means the login succeeded. Any other code just shows the
                        // server's message and leaves the user on this screen.
                        if (0 == it.code) {
                            this@AuthorizedLoginActivity.shortToast("登录成功")
                            val loginData = it.data.data
                            // The token is kept in memory on Constant for later requests and is
                            // also saved to preferences along with the user fields.
                            Constant.personalToken = it.data.token
                            this@AuthorizedLoginActivity.getPreferPersonal().edit()
                                    .putString("personalToken", it.data.token)
                                    .putString("MS001", loginData.MS001)
                                    .putString("MS002", loginData.MS002)
                                    .putString("MS008", loginData.MS008)
                                    .putString("UDF06", loginData.UDF06)
                                    .apply()

                            val intent = Intent(this@AuthorizedLoginActivity, HomeActivity::class.java)
                            startActivity(intent)
                            // Finishing this activity keeps the back button from returning to the
                            // login screen.
                            finish()
                        } else {
                            this@AuthorizedLoginActivity.shortToast(it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        this@AuthorizedLoginActivity.shortToast(errorMsg)
                    }
                })

    }


    /**
     * The request body for the WeChat login call. sex holds the mapped gender value, not WeChat's
     * raw one.
     */
    data class AppUserLoginByWx(
            var appid: String = "",
            var openid: String = "", //用户微信账号   openid
            var unionid: String = "", //用户微信账号   unionid
            var nickname: String = "", //	用户昵称
            var sex: String = "",
            var headphoto: String = "", //微信头像
            var parenttype: String = "",
            var parentid: String = "" //上级ID
    )


}
