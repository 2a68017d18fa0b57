/*
 * Shows a shop invitation QR code and lets the user save the whole invitation panel to the
 * gallery. When the screen starts, getQrCode builds a shop page URL from the stored shop id,
 * fetches a QR image for it and shows it in img_invitation. Tapping save goes through
 * requestPermission, which on API 23 and up needs both storage permissions before saveImage runs.
 * saveImage draws the rel_invitation panel, QR included, into a bitmap with getViewBp and passes
 * it to ImgUtils, then reports the result in a toast.
 */
package com.gb.huixiangshou.activity.shop

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.MyApplication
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
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import pub.devrel.easypermissions.EasyPermissions

class InvitationActivity : BaseActivity() {

    private val company by lazy { getPrefer().getString("company", "") }
    private val shopId by lazy { getPrefer().getString("shopid", "") }
    /**
     * Request code passed to EasyPermissions when the storage permissions are asked for.
     */
    private val REQUEST_CODE_SAVE_IMG = 10


    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // 返回
        val headTitle: TextView = findViewById(R.id.head_title)
        headTitle.setText("邀请加入")

        val headNavigation: ImageView = findViewById(R.id.head_navigation)
        headNavigation.onClick {
            finish()
        }

        // 保存图片
        val linInvitationPreservation: LinearLayout = findViewById(R.id.lin_invitation_preservation)
        linInvitationPreservation.onClick { requestPermission() }


        getQrCode()
    }

    override fun viewId(): Int {
        return R.layout.activity_invitation
    }

    /**
     * 申请权限
     */
    private fun requestPermission() {
        // Before API 23 permissions are granted at install time, so the image is saved at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(MyApplication.mContext!!, *permissions)) {
                saveImage()
            } else {
                // In this branch only the system prompt appears; saveImage is not called here.
                EasyPermissions.requestPermissions(this, "保存图片需要读取sd卡的权限", REQUEST_CODE_SAVE_IMG, *permissions)
            }
        } else {
            saveImage()
        }
    }

    private fun saveImage() {
        val linInvitation: LinearLayout = findViewById(R.id.rel_invitation)
        // The helper returns a boolean that only picks which toast to show.
        val res = ImgUtils.saveImageToGallery(MyApplication.mContext, getViewBp(linInvitation))
        if (res) {
            shortToast("保存图片成功")
        } else {
            shortToast("保存图片失败，请稍后重试")
        }
    }

    /**
     * Returns null only for a null view; otherwise the bitmap has the view's current size, e.g. a
     * 720 by 400 panel gives a 720 by 400 bitmap.
     */
    private fun getViewBp(v: View?): Bitmap? {
        if (null == v) {
            return null
        }
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()
        // Measures and lays out again at the view's own size and position, so the drawing cache
        // matches what is on screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth, v.y.toInt() + v.measuredHeight)
        val bitmap = Bitmap.createBitmap(v.drawingCache, 0, 0, v.measuredWidth, v.measuredHeight)
        // The cache is switched off and freed once the bitmap has been copied out of it.
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        return bitmap
    }

    private fun getQrCode() {
        val codeDialog = createLoadingDialog()
        // Chooses between two fixed shop page prefixes, depending on whether
        // Constant.RELEASE_HOST_NEW equals the expected value.
        val prefix = if (Constant.RELEASE_HOST_NEW == "http://api.app-backend.example") "http://shop.app-backend.example/wxshop/shop_2.aspx" else "http://test.app-staging.example/wxshop/shop_2.aspx"
        // For example, shop id 123 gives the query "?shopid=123&shoptype=S", which is added to the
        // chosen prefix.
        val param = "?shopid=$shopId&shoptype=S"
        RetrofitUtilGet.getQrCode(prefix + param, getLogoUrl(), "")
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun doOnSubscribe(disposable: Disposable) {
                        // The subscription is added to the activity's disposableList.
                        disposableList.add(disposable)
                    }

                    override fun doOnNext(t: ResponseBody?) {
                        // The isShowing check stops dismiss from running on a dialog that is
                        // already closed.
                        if (codeDialog.isShowing) codeDialog.dismiss()
                        val imgInvitation: ImageView = findViewById(R.id.img_invitation)
                        // The response body is decoded straight into a bitmap; a null body leaves
                        // the image view unchanged.
                        if (t != null) imgInvitation.setImageBitmap(BitmapFactory.decodeStream(t.byteStream()))
                    }

                    override fun doOnError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                        shortToast("网络连接错误，请稍后再试")
                        codeDialog.dismiss()
                    }

                    override fun doOnCompleted() {
                    }
                })

    }

}
