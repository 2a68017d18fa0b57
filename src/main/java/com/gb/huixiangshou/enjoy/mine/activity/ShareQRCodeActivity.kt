/*
 * Fetches poster images from the Sys/WxQrCode_Poster endpoint and shows them as pages of a
 * rotating ViewPager. The user can share the poster on screen to WeChat friends or Moments.
 * initViews starts the request, and a zero result code hands the list to setView. setView inflates
 * one page per poster and wires both share buttons. Each button finds its poster by the pager's
 * current index and passes it to showShare, which configures and shows a OnekeyShare dialog.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.graphics.Bitmap
import android.os.Bundle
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
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.ADInfoBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RotationPageTransformer
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_share_qrcode.*

class ShareQRCodeActivity : BaseActivity() {

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "分享二维码"

        getGetPartnerList()
    }

    // Pages are added in the order of vpList, so the pager's current index maps straight to the
    // poster at that index.
    fun setView(vpList: ArrayList<ADInfoBean>) {
        //加载ViewPager
        val view_guide = ArrayList<View>()
        for (e in vpList) {
            val view = layoutInflater.inflate(R.layout.item_invite_friends, null)
            val img_item_invite_friends = view.findViewById<ImageView>(R.id.img_item_invite_friends)
            img_item_invite_friends.loadImage(e.PicAddress1)
            view_guide.add(view)
        }

        val viewPagerAdapter = GuideViewAdapter(view_guide)
        vp_share_qrcode.adapter = viewPagerAdapter
        vp_share_qrcode.setPageTransformer(true, RotationPageTransformer())
        // One offscreen page is kept per poster, so no page is torn down while swiping. With an
        // empty list the limit is 0, and ViewPager raises it to its minimum of 1.
        vp_share_qrcode.offscreenPageLimit = vpList.size

        // getOrNull makes a tap do nothing when the index has no poster, such as with an empty
        // list, instead of throwing.
        lin_share_qrcode_wechat.setOnClickListener { vpList.getOrNull(vp_share_qrcode.getCurrentItem())?.let { showShare(Wechat.NAME, it) } }
        lin_share_qrcode_wechatmoments.setOnClickListener { vpList.getOrNull(vp_share_qrcode.getCurrentItem())?.let { showShare(WechatMoments.NAME, it) } }


    }

    private fun showShare(platform: String, adInfo: ADInfoBean) {
        val oks = OnekeyShare()

        //指定分享平台
        var platform = platform
        // setPlatform is called only for a non-empty name. Both callers in this class pass a
        // WeChat platform constant.
        if (platform.length > 0) {
            oks.setPlatform(platform)
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);

        oks.disableSSOWhenAuthorize()

        // The poster is shared by its remote image URL, not as a bitmap taken from the page.
        oks.setImageUrl(adInfo.PicAddress1)

        oks.setComment("分享")
        // 启动分享GUI
        oks.show(this)

    }

    // Returns null for a null view. Otherwise it forces a measure and a layout at the view's
    // current size and position, copies the drawing cache into a new Bitmap, and then disables and
    // destroys the cache.
    private fun getViewBp(v: View?): Bitmap? {
        if (null == v) {
            return null
        }

        v.isDrawingCacheEnabled = true
        v.buildDrawingCache()

        // Using EXACTLY with the current width and height keeps the view's present size. layout
        // then places it at its current x/y offsets.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.height, View.MeasureSpec.EXACTLY))
        v.layout(v.x.toInt(), v.y.toInt(), v.x.toInt() + v.measuredWidth, v.y.toInt() + v.measuredHeight)


        val bitmap = Bitmap.createBitmap(v.drawingCache,
                0, 0, v.measuredWidth, v.measuredHeight)


        v.isDrawingCacheEnabled = false
        v.destroyDrawingCache()
        return bitmap
    }

    // Builds basedata from the constant "M" and the stored MS001 value, and signs it with
    // getPersonalSign. It sends the request through the personal Retrofit API, not the shop API
    // that ScanCodeActivity uses.
    private fun getGetPartnerList() {
        val ld = createLoadingDialog(this)
        //参数
        val baseRequestBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = "M"
        baseData.para2 = getMS001(this)
        baseRequestBean.basedata = baseData
        //获取签名
        getPersonalSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi()
                .getADInfoBeanRequest("Sys", "WxQrCode_Poster", baseRequestBean)
                .compose(Transformer.switchSchedulers(ld))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ADInfoBean>>>(this, ld) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(this@ShareQRCodeActivity, errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ADInfoBean>>) {
                        LogUtil.d(it.toString())
                        // The pager is built only for code 0. Otherwise the server message is
                        // toasted and the pager gets no adapter.
                        if (it.code == 0) {
                            setView(it.data)
                        } else {
                            shortToast(this@ShareQRCodeActivity, it.message)
                        }
                    }
                })
    }

    override fun viewId(): Int {
        return R.layout.activity_share_qrcode
    }
}
