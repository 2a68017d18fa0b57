/*
 * Shows the shop's payment QR code and lets the user save it to the gallery. On setup, getQrCode
 * requests an image built from a shop page URL that carries the stored shop id and the logo URL,
 * then decodes the response body into iv_code while a loading dialog covers the request. Tapping
 * save goes through requestPermission. That calls saveImage at once when storage permissions are
 * already held or the device is below Android M; otherwise it asks through EasyPermissions. The
 * grant callback and the return from the system settings screen both lead back to saveImage, which
 * snapshots iv_code's drawing cache. Every request's subscription is added to disposableList from
 * BaseActivity.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getLogoUrl
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.ImgUtils
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.BaseObserver
import com.gb.huixiangshou.util.request.CommonObserver
import com.gb.huixiangshou.util.request.RetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet

import io.reactivex.disposables.Disposable

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.activity_qrcode.*

import okhttp3.ResponseBody

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class QRcodeActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Read from preferences once, on first access, and "" when the key is missing;
     * LazyThreadSafetyMode.NONE skips locking, so these should only be touched from the main
     * thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    /**
     * An empty shop id still builds a URL, which then ends in "shopid=".
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * Passed to EasyPermissions.requestPermissions and echoed back in the permission callbacks.
     */
    private val REQUEST_CODE_SAVE_IMG = 10
    private val TAG: String = "QRcodeActivity"
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "收款二维码"
        head_navigation.onClick {
            finish()
        }
        qrcode_save.onClick {
            requestPermission()
        }
        // Starts loading the code as soon as the screen is set up, with no user action needed.
        getQrCode()
    }

    /**
     * Two-step request: the service returns a base URL, which is handed with the logo to qRCode.
     */
    private fun getInviteQRcodeUrl(logoUrl: String) {
        RetrofitUtil.systemcommservice("GetQRcodeUrl", mapOf())
                .subscribe(object : CommonObserver<String>() {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                    override fun onError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                    }

                    override fun onSuccess(it: String) {
                        LogUtil.d(it)
                        qRCode(it, logoUrl)
                    }
                })
    }

    private fun qRCode(headUrl: String, logoUrl: String) {
        // For example, headUrl "H" and shop id "12" give "H?shopid=12".
        val url = "$headUrl?shopid=$shopId"
        LogUtil.d("======url==" + url)
        var logo = ""
        // An empty logo name is sent as an empty sourceImg; otherwise it gets the upload prefix,
        // so "a.png" becomes "/upload/a.png".
        if (logoUrl != "") {
            logo = "/upload/$logoUrl"
        }
        val params = mapOf("url" to url, "sourceImg" to logo, "CipherText" to Constant.CIPHERTEXT)

        RetrofitUtil.generateImage("PosService","GeneratePayURLImgQRCode",params)
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun doOnSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun doOnNext(t: ResponseBody?) {
                    }
                    override fun doOnError(errorMsg: String?) {
                        LogUtil.d(errorMsg)
                        shortToast("网络连接错误，请稍后再试")
                    }

                    override fun doOnCompleted() {
                    }
                })
    }
    private fun getQrCode() {
        // Chooses the shop page host by whether the configured release host equals one specific
        // value.
        var shopPage=if (Constant.RELEASE_HOST_NEW=="http://api.merchant.example"){
            "http://shop.merchant.example/wxshop/shop_2.aspx"
        } else{
            "http://paysite.example/wxshop/shop_2.aspx"
        }
       // Shown before the request starts and dismissed either on the first body received or on
       // error.
       val codeDialog = createLoadingDialog()
        RetrofitUtilGet.getQrCode("$shopPage?shopid=$shopId",getLogoUrl(),"")
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun doOnSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun doOnNext(t: ResponseBody?) {
                        if (codeDialog.isShowing!!)
                            codeDialog.dismiss()
                        if (t != null) {
                            // decodeStream yields null when the bytes are not a decodable image,
                            // and setImageBitmap(null) leaves the view empty.
                            iv_code.setImageBitmap(BitmapFactory.decodeStream(t!!.byteStream()))
                        }
                    }

                    override fun doOnError(errorMsg: String?) {
                        LogUtil.d(errorMsg)
                        shortToast("网络连接错误，请稍后再试")
                        // Dismissing here keeps a failed request from leaving the loading dialog
                        // on screen.
                        codeDialog.dismiss()
                    }

                    override fun doOnCompleted() {
                    }
                })
    }

    /**
     * This activity, used as the Context for the permission check and the gallery save.
     */
    private var mContext: QRcodeActivity = this
    /**
     * 请求读写sd卡的权限
     */
    private fun requestPermission() {
        // Below Android M, storage permissions are granted at install time, so the save can run
        // directly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //判断当前Activity是否已经获得了该权限
            if (EasyPermissions.hasPermissions(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImage()
            } else {
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            saveImage()
        }
    }

    /**
     * 将二维码图片保存到相册
     */
    private fun saveImage() {
        // The boolean from saveImageToGallery alone picks the success or failure toast.
        if (ImgUtils.saveImageToGallery(mContext, getViewBp(iv_code))) {
            shortToast("保存图片成功")
        } else {
            shortToast("保存图片失败，请稍后重试")
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_qrcode
    }

    /**
     * 获取一个 View 的缓存视图
     */
    private fun getViewBp(v: View?): Bitmap? {
        if (null == v) {
            return null
        }
        // The cache must be enabled and built before drawingCache is read; it is disabled and
        // destroyed afterwards so the bitmap is not kept.
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()

        // Re-measures with the view's current size as exact specs, so the measured size equals the
        // laid-out size; a 300x300 view measures 300x300.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        // 设置要裁剪的起点和宽高
        v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth, v.y.toInt() + v.measuredHeight)

        // Copies the region from (0,0) with the measured width and height out of the cache into a
        // new bitmap.
        val bitmap = Bitmap.createBitmap(v.drawingCache, 0, 0, v.measuredWidth, v.measuredHeight)

        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        return bitmap

    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@QRcodeActivity)
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String?>) {
        Log.i(TAG, "onPermissionsGranted:" + requestCode + ":" + list.size)
        saveImage()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>) {
        Log.i(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size)
        // Only when the user has chosen not to be asked again is the app settings dialog opened;
        // any other denial ends silently after the log.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限被拒绝不再提示后，主动跳转授权
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //从通用设置授权界面返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i(TAG, "onPermissionsDenied:------>自定义设置授权后返回APP")
            // On return from the settings screen the save is retried whatever resultCode holds.
            saveImage()

        }
    }
}
