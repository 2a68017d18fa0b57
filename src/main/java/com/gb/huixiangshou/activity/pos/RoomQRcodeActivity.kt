/*
 * Shows a QR code for one room and lets the user save the displayed panel to the gallery as an
 * image. The room comes from the launching intent and supplies the name on screen and the id put
 * into the QR link. Shop details are fetched first; their logo URL is then passed to getQrCode,
 * which requests the QR image and decodes the response into the image view. Saving goes through
 * requestPermission, which either calls saveImage at once or waits for the EasyPermissions
 * callbacks to call it. saveImage captures the view with getViewBp and hands the bitmap to
 * ImgUtils.
 */
package com.gb.huixiangshou.activity.pos

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.MeasureSpec
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoomManagerInfo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.ImgUtils
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.request.BaseObserver
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_room_qrcode.*
import okhttp3.ResponseBody
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class RoomQRcodeActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private var mContext: RoomQRcodeActivity? = this
    private val REQUEST_CODE_SAVE_IMG = 10
    /**
     * Read lazily from preferences on first use, falling back to the given default when the key is
     * absent; shopId and shopMode feed the QR link and company the shop query.
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopMode by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopMode", "") }

    var info: RoomManagerInfo? = null
    var bm: Bitmap? = null

    override fun viewId() = R.layout.activity_room_qrcode

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "房台二维码"
        head_navigation.onClick {
            finish()
        }

        // Precondition: the caller must put a RoomManagerInfo under "info", otherwise this cast
        // throws before the screen is filled.
        info = intent.getSerializableExtra("info") as RoomManagerInfo
        setView(info!!)

        room_qrcode_post.onClick {
            requestPermission()
        }
    }

    /**
     * 请求权限 存储权限
     */
    private fun requestPermission() {
        // Storage permissions are granted at install time below API 23, so the image is saved
        // without asking.
        if (Build.VERSION.SDK_INT < 23) {
            //6.0之前只调用这个就可以了
            saveImage()
        } else {
            val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(mContext!!, *perms)) {
                saveImage()
            } else {
                // Both the field and the companion constant equal 10, so the denied and granted
                // callbacks see the same code.
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, *perms)
            }
        }
    }

    /**
     * save image
     */
    private fun saveImage() {
        // Captures the whole QR panel, including the room and shop names around the code.
        val viewBp = getViewBp(room_qrcode_lin)
        // Toast text depends only on the boolean from ImgUtils.
        if (ImgUtils.saveImageToGallery(mContext, viewBp)) {
            shortToast("保存图片成功")
        } else {
            shortToast("保存图片失败，请稍后重试")
        }
    }

    /**
     * 截取view的屏幕
     */
    fun getViewBp(v: View?): Bitmap? {
        // A null view yields a null bitmap.
        if (null == v) {
            return null
        }
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()

        // Create a bitmap of the size of the view
        v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(v.getHeight(), MeasureSpec.EXACTLY))
        // Measures the view at its current size with EXACTLY and lays it out at its own x and y,
        // so the cache matches what is on screen; a 300 by 400 view gives a 300 by 400 bitmap.
        v.layout(v.getX().toInt(), v.getY().toInt(), v.getX().toInt() + v.getMeasuredWidth(), v.getY().toInt() + v.getMeasuredHeight())
        // The cached bitmap is copied before the cache is destroyed below, so the returned bitmap
        // stays usable.
        val bitmap = Bitmap.createBitmap(v.drawingCache, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight())

        // Restore the view
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()

        return bitmap
    }

    fun setView(info: RoomManagerInfo) {
        room_qrcode_room_name.text = info.sI002
    }

    override fun loadData() {
        super.loadData()
        HTTPUtil.shopInfo(company, shopId).IOsubscribe(Consumer<BasePojo<ShopInfo>> {
            // Only the first row of the result table is used; an empty table would throw here.
            val logoUrl = it.dataSet.table[0].logoUrl
            room_qrcode_name.text = it.dataSet.table[0].shopName
            getQrCode(logoUrl)
        })
    }

    private fun getQrCode(logoUrl: String) {
        val codeDialog = createLoadingDialog()

        val url: String
        // Shop mode "01" selects the first shop page and any other mode the second; both get
        // shopid and ft_id appended, ft_id being the room's sI001.
        url = if (shopMode == "01"){
            "http://shop.example/wxshop/shop.aspx" + "?shopid=" + shopId + "&ft_id=" + info?.sI001
        }else{
            "http://shop.example/wxshop/shop_2.aspx" + "?shopid="+shopId + "&ft_id=" + info?.sI001
        }
        LogUtil.d("===url"+url)
        LogUtil.d("===logoUrl"+logoUrl)
        // An empty logo URL is passed on as an empty string; otherwise it is prefixed with the
        // image base, so "a.png" becomes IMAGE_BASE plus "a.png".
        RetrofitUtilGet.getQrCode(url,if (logoUrl != "") Constant.IMAGE_BASE + logoUrl else "","")
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun doOnSubscribe(d: Disposable) {
                        // The subscription is kept in the activity's disposable list.
                        disposableList.add(d)
                    }

                    override fun doOnError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                        shortToast("网络连接错误，请稍后再试")
                        codeDialog.dismiss()
                    }

                    override fun doOnNext(t: ResponseBody?) {
                        // The loading dialog is closed only if still showing, before the body is
                        // read.
                        if (codeDialog.isShowing){
                            codeDialog.dismiss()
                        }
                        t?.let {
                            // The response body is decoded straight into a bitmap; a body that is
                            // not an image gives null and the view shows nothing.
                            val bm = BitmapFactory.decodeStream(t.byteStream())
                            room_qrcode_img.setImageBitmap(bm)
                        }
                    }

                    override fun doOnCompleted() {
                    }

                })
    }

    /**
     * 6.0+ permission
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        Log.i(TAG, "onPermissionsGranted:" + requestCode + ":" + list.size)
        saveImage()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Log.i(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size)
        // 用户选择了不再询问时，引导去设置页授权
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On this request code the image is saved again without re-checking permissions;
        // ImgUtils's return value decides the toast.
        if (requestCode == 16061) {
            Log.i(TAG, "onPermissionsDenied:------>自定义设置授权后返回APP")
            saveImage()
        }
    }

    companion object {
        private var TAG = "MainActivity"
        /**
         * 运行时权限的请求码
         */
        private const val REQUEST_CODE_SAVE_IMG = 0x0a
    }
}
