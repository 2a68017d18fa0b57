/*
 * Shows a pager of poster images fetched from the server, and lets the user share either the
 * visible poster image or a coupon link to WeChat friends or Moments. initViews reads the target
 * id and starts the poster request. It also wires the two link buttons, which work without waiting
 * for the request. On a successful reply, setView builds one page per poster and wires the two
 * image buttons. The coupon link is built from the lazily read shopId and from targetId. It is
 * used both as a request parameter and as the shared link.
 */
package com.gb.huixiangshou.adapter.shop

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.OnekeyShareTheme
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.GuideViewAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.ADInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RotationPageTransformer
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.util.ui.loadSingleImage

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : BaseActivity() {

    // Read once, on first use, from the "shopid" preference; "" if unset. Not thread-safe, which
    // suits access from the UI thread only.
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")
    }

    // Must be assigned before getGetPartnerList runs, because the request's URL embeds it.
    private var targetId = ""

    override fun viewId() = R.layout.activity_share

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "分享"
        head_navigation.onClick { finish() }

        // The intent must carry an "id" extra: a null from getStringExtra assigned to this
        // non-null String throws.
        targetId = intent.getStringExtra("id")

        // Called only after targetId is set, so the URL in the request carries the real id.
        getGetPartnerList()

        lin_invite_friends_wechat_url.setOnClickListener {

            showShareUrl(Wechat.NAME)
        }

        lin_invite_friends_wechatmoments_url.setOnClickListener {
            showShareUrl(WechatMoments.NAME)
        }
    }

    @SuppressLint("InflateParams")
    fun setView(vpList: ArrayList<ADInfoBean>?) {
        val list = mutableListOf<View>()

        // The response data must be non-null, or this throws; an empty list leaves the pager
        // blank, and tapping a share button then does nothing.
        vpList!!.forEach {
            val view = layoutInflater.inflate(R.layout.item_invite_friends, null)

            val img = view.findViewById<ImageView>(R.id.img_item_invite_friends)
            img.loadSingleImage(it.PicAddress1)

            list += view
        }

        val adapter = GuideViewAdapter(list)

        vp_invite_friends.adapter = adapter
        vp_invite_friends.setPageTransformer(true, RotationPageTransformer())
        // Keeps every page alive, so no page is recreated while swiping. For example, 3 posters
        // give a limit of 3.
        vp_invite_friends.offscreenPageLimit = vpList!!.size

        lin_invite_friends_wechat.setOnClickListener {

            // The current page index picks the poster; page 2 shares vpList[2]. getOrNull turns an
            // out-of-range index into no action.
            vpList.getOrNull(vp_invite_friends.currentItem)?.let { showShare(Wechat.NAME, it) }
        }

        lin_invite_friends_wechatmoments.setOnClickListener {
            vpList.getOrNull(vp_invite_friends.currentItem)?.let { showShare(WechatMoments.NAME, it) }
        }
    }


    private fun showShareUrl( platform: String) {

        // Only an exact match with the release API host selects the release shop host; any other
        // value falls back to the test host.
        val host = if (Constant.RELEASE_HOST_NEW == "http://api.coupon-shop.example")
            "http://shop.coupon-shop.example"
        else
            "http://test-shop.example"

        // Same format as the URL sent in getGetPartnerList; changing one without the other makes
        // the shared link differ from the one sent to the server.
        val url = "$host/wxshop/receivecoupon_gd.aspx?shopid=$shopId&id=$targetId&shoptype=S"

        val oks = OnekeyShare()
        // With an empty platform, no platform is fixed, and OnekeyShare's GUI handles the choice.
        if (platform.isNotEmpty()){
            // 微信单独分享
            oks.setPlatform(platform)
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title标题
        oks.setTitle("好物券")

        // titleUrl是标题的网络链接
        oks.setTitleUrl(url)

        // text是分享文本
        oks.setText("您的好友赠送了您一大波贵宾尊享金券")

        // url是分享的链接
        oks.setUrl(url)

        // comment是我对这条分享的评论
        oks.setComment("好物券分享")

        // site是分享此内容的网站名称
        oks.setSite("美好的东西只想与你一起分享")

        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url)

        oks.setImageUrl("http://img.coupon-shop.example/upload/SHOP19062610211567226163.JPG")

        // 启动分享GUI
        oks.show(this)

    }

    private fun showShare(platform: String,aDInfoBean: ADInfoBean) {
        val oks = OnekeyShare()
        if (platform.isNotEmpty()){
            // 微信单独分享
            oks.setPlatform(platform)
        }
        // Only an image and a comment are set here, so the share carries the poster picture rather
        // than a link.
        oks.theme = OnekeyShareTheme.CLASSIC
            // 令编辑页面显示为对话框模式
        oks.isDialogMode = true

        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        oks.imageUrl = aDInfoBean.PicAddress1
        oks.setComment("分享");
        oks.show(this)
    }

    // Returns a snapshot of the view at its current width and height, or null for a null view. It
    // re-measures and re-lays out the view at its own position before copying the drawing cache.
    // The copy is made before the cache is destroyed, so the returned bitmap outlives it.
    private fun getViewBp(v: View?): Bitmap? {
        if (null == v) {
            return null
        }
        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth, v.y.toInt() + v.measuredHeight)
        val bitmap = Bitmap.createBitmap(v.drawingCache, 0, 0, v.measuredWidth, v.measuredHeight)
        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        return bitmap
    }

    private fun getGetPartnerList() {
        // The same dialog goes to both the scheduler transformer and the observer.
        val dialog: AlertDialog = createLoadingDialog()

        val host = if (Constant.RELEASE_HOST_NEW == "http://api.coupon-shop.example")
            "http://shop.coupon-shop.example"
        else
            "http://test-shop.example"
        val url = "$host/wxshop/receivecoupon_gd.aspx?shopid=$shopId&id=$targetId&shoptype=S"

        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        // "S" matches shoptype=S in the coupon URL. para3 carries the full URL that users will
        // receive.
        baseData.para1 = "S"
        baseData.para2 = shopId
        baseData.para3 = url
        baseBean.basedata = baseData
        // getSign runs only after basedata is fully filled, so it sees the final field values.
        getSign(baseBean)

        LogUtil.d("==baseBean" + baseBean)

        NewRetrofitUtil.getApi().getADInfoBeanRequest("Sys", "WxQrCode_Poster", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ADInfoBean>?>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Stored in BaseActivity's disposableList alongside other subscriptions.
                        disposableList += d
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ADInfoBean>?>) {
                        LogUtil.d(it.toString())
                        // Only code 0 counts as success; any other code shows the server's message
                        // and leaves the pager empty.
                        if (it.code == 0) {
                            setView(it.data)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }
}
