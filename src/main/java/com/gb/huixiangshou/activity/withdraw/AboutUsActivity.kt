/*
 * Shows an "about us" screen with the installed app's version name and a phone number and remark
 * fetched from the server. initViews sets the header and version text, then starts the request. A
 * result with code 0 goes to setView, which fills the phone and remark views and makes the number
 * tappable. Tapping asks for CALL_PHONE on API 23 and above, then opens the dialer. Request errors
 * and nonzero codes are shown as short toasts.
 */
package com.gb.huixiangshou.activity.withdraw

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.VersionBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

class AboutUsActivity : BaseActivity() {
    /**
     * Lazy, so the package manager is queried once, on first read in initViews.
     */
    private val version:String by lazy { getVersionName() }
    override fun viewId(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { finish() }
        val backIcon = findViewById<TextView>(R.id.head_title)
        backIcon.text = "关于我们"

        val tv_about_us_version = findViewById<TextView>(R.id.tv_about_us_version)
        tv_about_us_version.text = version

        // Runs last; the phone and remark views stay as laid out until the asynchronous response
        // arrives.
        getVersionBeanRequest()

    }

    fun setView(data:VersionBean){
        findViewById<TextView>(R.id.tv_about_us_phone).text = data.Telphone
        findViewById<TextView>(R.id.tv_about_us_Remark).text = data.Remark

        // The listener captures this response's data, so the number dialed is the one just
        // displayed.
        findViewById<TextView>(R.id.tv_about_us_phone).setOnClickListener {
            // With an empty Telphone the tap does nothing.
            if(data.Telphone!=""){
                setPhone(data.Telphone)
            }
        }
    }

    private fun setPhone(phone:String){
        // Runtime permission requests exist only from Android 6.0 (API 23); older versions go
        // straight to the dialer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermission = RxPermissions(this@AboutUsActivity)
            rxPermission
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe { granted ->
                        if (granted) {
                            // Granted and denied both lead to callPhone.
                            callPhone(phone)
                        } else {
                            callPhone(phone)
                        }
                    }
        } else {
            callPhone(phone)
        }


    }

    private  fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        startActivity(intent)
    }

    private fun getVersionBeanRequest() {
        val loadingDialog = this@AboutUsActivity.createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1="GB01"
        baseBean.basedata=baseData
        // Called only after para1 and basedata are set, so it sees the complete bean.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getVersionBeanRequest("Sys", "SysParameterInfo", baseBean)
                .compose(Transformer.switchSchedulers(loadingDialog)) //线程调度
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<VersionBean>>(this@AboutUsActivity,loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Each subscription is kept in disposableList rather than disposed here.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@AboutUsActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<VersionBean>) {
                        LogUtil.d(it.toString())
                        // Only code 0 fills the views; any other code shows the server's message.
                        if(it.code==0){
                            setView(it.data)
                        }else{
                            this@AboutUsActivity.shortToast(it.message)
                        }


                    }

                })
    }

    private fun getVersionName() : String {
        // Flags 0 asks for basic package info, which includes versionName.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        return version
    }
}
