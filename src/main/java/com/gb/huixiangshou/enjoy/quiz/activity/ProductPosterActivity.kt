/*
 * Shows a product's poster images in a swipeable pager, and lets the user share the current poster
 * to WeChat friends or Moments or save the poster area to the gallery. The four intent extras feed
 * getGoodsPoster, which initView starts. A response with code 0 hands its list to setView, which
 * builds the pages and wires the three buttons. The save button first checks storage permission
 * and then renders lin_product_poster into a bitmap through getViewBp.
 */
package com.gb.huixiangshou.enjoy.quiz.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.OnekeyShareTheme
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.GuideViewAdapter
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GoodsPosterBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.ImgUtils
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RotationPageTransformer
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadSlide
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_product_poster.*

//产品海报
class ProductPosterActivity : BaseNewActivity() {
    // All four are non-null Strings, so getIntentData fails on assignment if any of the four
    // extras is missing from the intent.
    var type:String=""
    var shopid:String=""
    var ProductNo:String=""
    var cloudyno:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_poster)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "商品海报"
        // The pager stays empty until this request succeeds, because pages are only created in
        // setView.
        getGoodsPoster()

    }

    override fun getIntentData() {
        super.getIntentData()
        type=intent.getStringExtra("type")
        shopid=intent.getStringExtra("shopid")
        ProductNo=intent.getStringExtra("ProductNo")
        cloudyno=intent.getStringExtra("cloudyno")
    }

    // Builds one inflated page per bean in list order, so a pager index maps straight back to the
    // same index in vpListADInfoBean.
    private fun setView(vpListADInfoBean: ArrayList<GoodsPosterBean>) {
        val list = ArrayList<View>()
        for (vpAdpar in vpListADInfoBean) {
            val view = layoutInflater.inflate(R.layout.item_product_poster, null)
            val img_item_invite_friends=view.findViewById<ImageView>(R.id.img_item_invite_friends)
            img_item_invite_friends.loadSlide(vpAdpar.path)
            list.add(view)
        }
        val adapter = GuideViewAdapter(list)
        vp_product_poster.adapter = adapter
        vp_product_poster.setPageTransformer(true, RotationPageTransformer())
        // Keeps every page alive; with 3 posters, all 3 pages keep their loaded images while
        // swiping.
        vp_product_poster.offscreenPageLimit = vpListADInfoBean.size
        // currentItem is read when the button is clicked, so the share uses whichever poster is
        // showing at that moment.
        lin_product_poster_wechat.setOnClickListener { showShare(Wechat.NAME, vpListADInfoBean[vp_product_poster.currentItem]) }//分享到微信
        lin_product_poster_wechatmoments.setOnClickListener { showShare(WechatMoments.NAME, vpListADInfoBean[vp_product_poster.currentItem]) }//分享到朋友圈
        // Saving ignores the bean list and captures lin_product_poster as it is drawn on screen.
        lin_product_poster_saveLocal.setOnClickListener { getRxPermissions() }
    }
    /**
     * 分享
     */
    private fun showShare(platform: String, aDInfoBean: GoodsPosterBean) {
        val oks = OnekeyShare()
        // The platform is set only when the name is non-empty; otherwise OnekeyShare keeps its own
        // default.
        if (platform.isNotEmpty()) {
            oks.setPlatform(platform)
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC)
        oks.setDialogMode(true)
        oks.disableSSOWhenAuthorize()
        // The poster is shared by its remote URL, not as a local bitmap.
        oks.setImageUrl(aDInfoBean.path)
        oks.setComment("分享")
        oks.show(this)
    }

    /**
     * 获取商品海报
     */

    private fun getGoodsPoster() {
        val dialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = shopid
        data.para2 = ProductNo
        data.para3 = cloudyno
        data.para4 = getMS001(this)
        // para5 encodes the type: "plus" gives "01", "sc" gives "02", and any other value gives an
        // empty string.
        when (type) {
            "plus" -> {data.para5="01"}
            "sc" -> {data.para5="02"}
            else ->{data.para5=""}
        }
        baseBean.basedata = data
        // getPersonalSign receives the bean only after basedata holds all five parameters.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        // The same loading dialog goes to both the scheduler transformer and the observer.
        NewPersonalRetrofitUtil.getApi().getGoodsPosterBeanRequest("Product", "GoodsPoster",baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                    .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsPosterBean>>>(this, dialog) {
                        override fun getDisposable(d: Disposable) {
                            // The subscription is added to the inherited disposableList.
                            disposableList.add(d)
                        }

                        override fun onSuccess(it: BaseResultBean<ArrayList<GoodsPosterBean>>) {
                            LogUtil.d(it.toString())
                            // Only code 0 builds the pager; any other code shows the server
                            // message and leaves the pager empty.
                            if (it.code == 0) {
                                    setView(it.data)
                            } else {
                                shortToast(this@ProductPosterActivity, it.message)
                            }
                        }

                        override fun onError(errorMsg: String) {
                            shortToast(this@ProductPosterActivity, errorMsg)
                        }

                    })
    }

    /**
     * 申请权限
     */
    private fun getRxPermissions() {
        // Runtime permission prompts exist only from Android 6.0 (M), so older versions save
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RxPermissions emits a single true only when both storage permissions are granted.
            RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { b ->
                if (b) {
                    saveImage()
                } else {
                    longToast(this, "保存图片需申请外部存储权限")
                }
            }
        } else {
            saveImage()
        }
    }

    //保存图片
    private fun saveImage() {
        // The view is rendered at save time, so the saved image matches what is currently laid
        // out.
        if (ImgUtils.saveImageToGallery(this, getViewBp(lin_product_poster))) {
            shortToast(this, "保存图片成功")
        } else {
            shortToast(this, "保存图片失败，请稍后重试")
        }
    }

    /**
     * 获取生成海报的bitmap
     */
    private fun getViewBp(v: View?): Bitmap? {
        if (null == v) {
            return null
        }
        // The drawing cache is enabled, built, used and then destroyed within this one call.
        v.isDrawingCacheEnabled = true
        // 测量 View 大小
        v.buildDrawingCache()
        // EXACTLY with the current size keeps the view's dimensions: a 720×1000 view remeasures to
        // exactly 720×1000.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        // 发送位置和尺寸到 View
        v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth, (v.y.toInt() + v.measuredHeight))
        // A bitmap is cut from the cache before the cache is disabled and destroyed below.
        val bmp = Bitmap.createBitmap(v.drawingCache, 0, 0, v.measuredWidth, v.measuredHeight)
        v.isDrawingCacheEnabled = false
        // 销毁目前视图的缓存
        v.destroyDrawingCache()
        return bmp
    }
}
