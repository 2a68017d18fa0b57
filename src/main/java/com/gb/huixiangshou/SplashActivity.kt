/*
 * Shows a fading splash screen, then checks permissions in a fixed order and routes the user.
 * Storage permission is requested first, and location is requested only once storage is granted. A
 * refusal at either step opens a blocking dialog that offers the app settings page or exit. A flag
 * set when opening settings makes onResume re-run the storage request on return. Below API 23 no
 * requests are made, and a non-empty MS001 picks HomeActivity over AuthorizedLoginActivity.
 */
package com.gb.huixiangshou

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.MS001
import com.gb.huixiangshou.common.personalToken
import com.gb.huixiangshou.common.token
import com.gb.huixiangshou.enjoy.AuthorizedLoginActivity
import com.gb.huixiangshou.enjoy.HomeActivity
import com.gb.huixiangshou.util.api.Constant
import com.mob.MobSDK
import com.tbruyelle.rxpermissions2.RxPermissions

class SplashActivity : BaseActivity(){
    /**
     * Set by toSetting and cleared in onResume, so the permission chain repeats once per return
     * from settings rather than on every resume.
     */
    private var returningFromSettings = false

    override fun onResume() {
        super.onResume()
        if (returningFromSettings) {
            returningFromSettings = false
            // Only storage is re-asked here; location still follows through isLOCATION, keeping
            // the same order as initViews.
            RxPermissions(this).request(READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE).subscribe {
                if (it){
                    isLOCATION()
                }else {
                    createDialog()
                }
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        MobSDK.init(applicationContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")
        // Fades from 30% to full opacity over 2300 ms; routing does not wait for it, so the next
        // screen may open before the fade ends.
        val alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        alphaAnimation.duration = 2300
        findViewById<LinearLayout>(R.id.lin_splash_root).startAnimation(alphaAnimation)
        // Runtime permission requests apply only from API 23; on older versions routing goes
        // straight to isLOCATION.
        if (Build.VERSION.SDK_INT >= 23){
            val request =RxPermissions(this).request(READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE)
            // RxPermissions emits true only when every requested permission is granted, so a
            // single denial leads to the dialog.
            request.subscribe {
                if (it){
                    isLOCATION()
                }else {
                    createDialog()
                }
            }
        }else{
            isLOCATION()
        }
    }
    /**
     * Last step of the chain: on success it starts the next screen and closes the splash, and on
     * denial it shows the location dialog.
     */
    private fun isLOCATION(){
        if (Build.VERSION.SDK_INT >= 23){
           val request =RxPermissions(this).request(ACCESS_COARSE_LOCATION,ACCESS_FINE_LOCATION)
            request.subscribe {
                if (it){
                    val intent = Intent()
                    // A non-empty MS001 is treated as signed in, so token and personalToken are
                    // copied into Constant before HomeActivity starts.
                    if (MS001!=""){
                        Constant.token = token
                        Constant.personalToken = personalToken
                        intent.setClass(this, HomeActivity::class.java)
                    }else{
                        intent.setClass(this, AuthorizedLoginActivity::class.java)
                    }
                            startActivity(intent)
                            // Finishing removes the splash from the back stack, so Back from the
                            // next screen does not return here.
                            finish()
                }else{
                    createDialogS()
                }
            }
        }else{
            val intent = Intent()
            if (MS001!=""){
                intent.setClass(this, HomeActivity::class.java)
                Constant.personalToken = personalToken
                Constant.token = token
            }else{
                intent.setClass(this, AuthorizedLoginActivity::class.java)
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Dialog for denied storage. It cannot be cancelled by Back or an outside touch, so the user
     * must choose settings or exit.
     */
    private fun createDialog(){
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        val dialog = AlertDialog.Builder(this).setView(inflate).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        inflate.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener {
            toSetting()
            dialog.dismiss()
        }
        inflate.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener {
         finish()
            dialog.dismiss()
        }
    }
    /**
     * Same dialog as createDialog, but its content text is replaced with a message about location
     * permission.
     */
    private fun createDialogS(){
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null, false)
        val dialog = AlertDialog.Builder(this).setView(inflate).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        inflate.findViewById<TextView>(R.id.tv_dialog_permission_content).text = "为了能够正常使用本应用,请授予定位权限"
        inflate.findViewById<Button>(R.id.btn_dialog_permission_positive).setOnClickListener {
            toSetting()
            dialog.dismiss()
        }
        inflate.findViewById<Button>(R.id.btn_dialog_permission_negative).setOnClickListener {
            finish()
            dialog.dismiss()
        }
    }
    /**
     * 跳转至权限设置页面
     * */
    private fun toSetting() {
        // Opens this app's details page in system settings, where permissions can be changed.
        with(Intent()) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            // Set before startActivity so the flag is already true when onResume runs on return.
            returningFromSettings = true
            startActivity(this)
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_splash
    }
}
