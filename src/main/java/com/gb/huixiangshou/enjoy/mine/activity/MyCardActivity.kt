/*
 * Shows a member's business card screen, for the member that getMS001() returns. On first display
 * and on every restart, the screen requests two things from the member service: the card record,
 * and the first page of up to 50 photos. The card record fills one of three card layouts, a strip
 * of visitor avatars, the counters and the intro text. The photos feed a three-column grid through
 * a single lazily built adapter. The share and QR buttons are wired inside setView, so they act
 * only after a card has loaded and always use the most recently loaded record. Sharing hands a
 * card page link to the OnekeyShare SDK, while the QR button downloads an image built from the
 * same link. Every network subscription is added to disposableList.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.getMS002
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberPhotoListBean
import com.gb.huixiangshou.enjoy.bean.MyCardBean
import com.gb.huixiangshou.enjoy.mine.adapter.MyCardAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.BaseObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadUrl

import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

class MyCardActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_my_card

    /**
     * Created once and kept for the life of the activity, so each reload replaces the grid
     * contents through setDatas instead of building a new adapter.
     */
    private val adapter: MyCardAdapter by lazy { MyCardAdapter(R.layout.item_my_card) }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "我的名片"
        // Both requests start before the RecyclerView gets its layout manager and adapter; their
        // results are applied later in the subscribers' callbacks.
        getMemberBusinessCard()
        getMemberPhotoList()
        findViewById<RecyclerView>(R.id.rv_my_card).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_my_card).adapter = adapter
        // Editing happens in another activity; when the user comes back, onRestart reloads the
        // card so the edits show up here.
        findViewById<Button>(R.id.btn_my_card_edit).setOnClickListener {
            val intent = Intent(this, CardEditActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Picks the layout from cardmodel: "01" shows the first layout, "02" the second, and any other
     * value, null included, the third. Each branch hides the other two, so a reload that changes
     * the model still leaves exactly one layout visible. MS002 is always written. The other fields
     * are written only when non-null, so a null keeps the text the view already held.
     */
    internal fun setView(data: MyCardBean) {
        if (data.cardmodel == "01") {
            findViewById<RelativeLayout>(R.id.rel_my_card_type1).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rel_my_card_type2).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lin_my_card_type3).visibility = View.GONE
            if (data.headimg != null)
                findViewById<ImageView>(R.id.img_my_card_headimg_type1).loadUrl(data.headimg)
            findViewById<TextView>(R.id.tv_my_card_MS002_type1).text = data.MS002
            if (data.MS008 != null)
                findViewById<TextView>(R.id.tv_my_card_MS008_type1).text = data.MS008
            if (data.MS012 != null)
                findViewById<TextView>(R.id.tv_my_card_MS0012_type1).text = data.MS012
            if (data.MS018 != null)
                findViewById<TextView>(R.id.tv_my_card_MS018_type1).text = data.MS018
            if (data.MS020 != null)
                findViewById<TextView>(R.id.tv_my_card_MS020_type1).text = data.MS020
            if (data.MS022 != null)
                findViewById<TextView>(R.id.tv_my_card_MS022_type1).text = data.MS022
        } else if (data.cardmodel == "02") {
            findViewById<RelativeLayout>(R.id.rel_my_card_type1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rel_my_card_type2).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lin_my_card_type3).visibility = View.GONE
            if (data.headimg != null)
                findViewById<ImageView>(R.id.img_my_card_headimg_type2).loadUrl(data.headimg)
            findViewById<TextView>(R.id.tv_my_card_MS002_type2).text = data.MS002
            if (data.MS008 != null)
                findViewById<TextView>(R.id.tv_my_card_MS008_type2).text = data.MS008
            if (data.MS012 != null)
                findViewById<TextView>(R.id.tv_my_card_MS0012_type2).text = data.MS012
            if (data.MS018 != null)
                findViewById<TextView>(R.id.tv_my_card_MS018_type2).text = data.MS018
            if (data.MS020 != null)
                findViewById<TextView>(R.id.tv_my_card_MS020_type2).text = data.MS020
            if (data.MS022 != null)
                findViewById<TextView>(R.id.tv_my_card_MS022_type2).text = data.MS022
        } else {
            findViewById<RelativeLayout>(R.id.rel_my_card_type1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rel_my_card_type2).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lin_my_card_type3).visibility = View.VISIBLE
            if (data.headimg != null)
                findViewById<ImageView>(R.id.img_my_card_headimg_type3).loadUrl(data.headimg)
            findViewById<TextView>(R.id.tv_my_card_MS002_type3).text = data.MS002
            if (data.MS008 != null)
                findViewById<TextView>(R.id.tv_my_card_MS008_type3).text = data.MS008
            if (data.MS012 != null)
                findViewById<TextView>(R.id.tv_my_card_MS0012_type3).text = data.MS012
            if (data.MS018 != null)
                findViewById<TextView>(R.id.tv_my_card_MS018_type3).text = data.MS018
            if (data.MS020 != null)
                findViewById<TextView>(R.id.tv_my_card_MS020_type3).text = data.MS020
            if (data.MS022 != null)
                findViewById<TextView>(R.id.tv_my_card_MS022_type3).text = data.MS022
        }
        // Only the first two browse entries are ever shown. With 0 entries the first avatar stays
        // visible with whatever image it already had; with 1 entry only that avatar is loaded;
        // with 5 entries indices 0 and 1 are loaded and the other three are ignored.
        if (data.browselist.size == 0) {
            findViewById<ImageView>(R.id.img_my_card_browse1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_my_card_browse2).visibility = View.GONE
        } else if (data.browselist.size == 1) {
            findViewById<ImageView>(R.id.img_my_card_browse1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_my_card_browse2).visibility = View.GONE
            // A browse entry with a null headimg leaves its avatar showing the image it had
            // before.
            if (data.browselist.first().headimg != null) {
                findViewById<ImageView>(R.id.img_my_card_browse1).loadUrl(data.browselist.first().headimg!!)
            }
        } else if (data.browselist.size > 1) {
            findViewById<ImageView>(R.id.img_my_card_browse1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_my_card_browse2).visibility = View.VISIBLE
            if (data.browselist.first().headimg != null) {
                findViewById<ImageView>(R.id.img_my_card_browse1).loadUrl(data.browselist.first().headimg!!)
            }
            if (data.browselist[1].headimg != null) {
                findViewById<ImageView>(R.id.img_my_card_browse2).loadUrl(data.browselist[1].headimg!!)
            }

        }
        // The counters are plain concatenation, so upqty 12 and browseqty 340 read "12点赞" and
        // "340次浏览".
        findViewById<TextView>(R.id.tv_my_card_upqty).text = data.upqty.toString() + "点赞"
        findViewById<TextView>(R.id.tv_my_card_browseqty).text = data.browseqty.toString() + "次浏览"
        // A null intro falls back to a fixed placeholder text. An empty but non-null intro is
        // shown as empty.
        if (data.MS031 != null)
            findViewById<TextView>(R.id.tv_my_card_MS031).text = data.MS031
        else
            findViewById<TextView>(R.id.tv_my_card_MS031).text = "暂无简介"
        // These listeners are rebound on every setView call, so they capture the latest MyCardBean
        // rather than the one from the first load.
        findViewById<Button>(R.id.btn_my_card_share).setOnClickListener {
            shareDailog(data)
        }
        findViewById<Button>(R.id.btn_my_card_qrcode).setOnClickListener {
            getQrCode(data)
        }
    }

    /**
     * Refreshes both the card and the photos whenever the activity comes back to the foreground,
     * including after CardEditActivity closes.
     */
    override fun onRestart() {
        super.onRestart()
        getMemberBusinessCard()
        getMemberPhotoList()
    }

    /**
     * The request carries the member id in para1 and is passed through getPersonalSign once
     * basedata is in place. The loading dialog is handed to both the scheduler transformer and the
     * observer.
     */
    private fun getMemberBusinessCard() {
        val dialog = this.createLoadingDialog()
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = this.getMS001()
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
                .getMyCardBeanRequest("Member", "MemberBusinessCard", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MyCardBean>>>(this, dialog) {
                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<MyCardBean>>) {
                        LogUtil.d(it.toString())
                        // A code of 0 means success; only the first card in the returned list is
                        // displayed. Any other code shows the server's message as a toast.
                        if (it.code == 0) {
                            setView(it.data.first())
                        } else {
                            shortToast(it.message)
                        }
                    }

                    // Collected in disposableList so the subscription can be disposed along with
                    // the other requests made by this activity.
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun getMemberPhotoList() {
        val dialog = this.createLoadingDialog()
        val bean = BaseRequestBean<BaseData>()
        val data = BaseData()
        data.para1 = this.getMS001()
        // Only page 1, holding at most 50 photos, is requested; nothing here asks for a second
        // page.
        data.pageindex = 1
        data.pagesize = 50
        bean.basedata = data
        getPersonalSign(bean)
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
                .getMemberPhotoListBeanRequest("Member", "MemberPhotoList", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<MemberPhotoListBean>>>(this, dialog) {
                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<MemberPhotoListBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // The placeholder image appears only when zero photos come back. The
                            // adapter still receives the empty list, so photos from an earlier
                            // load are cleared.
                            if (it.data.size > 0)
                                findViewById<ImageView>(R.id.img_rv_my_card).visibility = View.GONE
                            else
                                findViewById<ImageView>(R.id.img_rv_my_card).visibility = View.VISIBLE
                            adapter.setDatas(it.data)
                        } else {
                            shortToast(it.message)
                        }
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                })
    }

    /**
     * Builds a bottom sheet offering the two WeChat share targets for the given card.
     */
    private fun shareDailog(data: MyCardBean) {
        val dialog = AlertDialog.Builder(this, R.style.AppTheme).create()
        val view = View.inflate(this, R.layout.dialog_my_qr_code, null)
        val window = dialog.window
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.AnimationPicker)
        dialog.setCanceledOnTouchOutside(true)
        // The window's content and attributes are set after show(); the sheet then spans the full
        // width, wraps its height and dims the screen behind it by half.
        dialog.show()
        window.setContentView(view)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.5f
        window.attributes = lp
        // Each option starts the share first and then closes the sheet.
        view.findViewById<LinearLayout>(R.id.lin_dialog_my_qr_code_wechat).setOnClickListener {
            showShare(Wechat.NAME, data)
            dialog.dismiss()
        }
        view.findViewById<LinearLayout>(R.id.lin_dialog_my_qr_code_wechatmoments).setOnClickListener {
            showShare(WechatMoments.NAME, data)
            dialog.dismiss()
        }
    }

    /**
     * The base page is chosen by comparing Constant.RELEASE_HOST_NEW with the release API host;
     * any other host value gives the second base. The card id and a fixed type are then appended,
     * so MS001 "A1" ends the link with "p_id=A1&type=M". The same link serves as the title link,
     * the share link and the site link.
     */
    private fun showShare(platformString: String, data: MyCardBean) {
        var path = if (Constant.RELEASE_HOST_NEW == "http://api.vendor.example") {
            "http://shop.vendor.example/wxshop/mymp.aspx?"//名片
        } else {
            "http://staging.vendor.example/wxshop/mymp.aspx?"//名片
        }
        path += "p_id=" + data.MS001 + "&type=M"
        LogUtil.d(path)
        val oks = OnekeyShare()
        //指定分享的平台
        if (platformString.isNotEmpty()) {
            oks.setPlatform(platformString)
        }
        oks.disableSSOWhenAuthorize()
        //分享标题
        oks.setTitle(data.MS002 + "名片分享")
        oks.setTitleUrl(path)
        oks.setText("个人简介")
        oks.setUrl(path)
        oks.setComment("汇享受分享")
        oks.setSite("美好的东西只想与你一起分享")
        oks.setSiteUrl(path)
        // The card's head image becomes the share thumbnail; it may be null when the card has no
        // head image.
        oks.setImageUrl(data.headimg)
        oks.show(this@MyCardActivity)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun getQrCodeDialog(responseBody: ResponseBody) {
        val qrCodeView = LayoutInflater.from(this).inflate(R.layout.dialog_mine_qrcode, null, false)
        val builder1 = AlertDialog.Builder(this)
                .setView(qrCodeView)//设置内容
        val dialog = builder1.create()
        qrCodeView.findViewById<TextView>(R.id.tv_dialog_mine_qrcode_title).text = this.getMS002() + "    " + this.getMS001()
        qrCodeView.findViewById<ImageView>(R.id.img_dialog_mine_qrcode_code).setImageBitmap(BitmapFactory.decodeStream(responseBody.byteStream()))
        // The confirm button only closes the dialog; closing it by other means the dialog allows
        // does the same.
        qrCodeView.findViewById<Button>(R.id.btn_dialog_mine_qrcode_qd).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    @SuppressLint("CheckResult")
    private fun getQrCode(data: MyCardBean) {
        // No scheduler transformer receives this loading dialog, so the observer below has to
        // close it on both the error and the success path.
        val dialog = this.createLoadingDialog()
        var address = if (Constant.RELEASE_HOST_NEW == "http://api.vendor.example") {
            "http://shop.vendor.example/wxshop/mymp.aspx?"//名片
        } else {
            "http://staging.vendor.example/wxshop/mymp.aspx?"//名片
        }
        address += "p_id=" + data.MS001 + "&type=M"
        //获取二维码
        RetrofitUtilGet.getQrCode(address, data.headimg, "")
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun doOnSubscribe(d: Disposable) {
                        disposableList.add(d)
                    }

                    // A failure shows a generic network toast; the detailed message goes only to
                    // the log.
                    override fun doOnError(errorMsg: String) {
                        LogUtil.d(errorMsg)
                        shortToast("网络连接错误，请稍后再试")
                        dialog.dismiss()
                    }

                    override fun doOnNext(t: ResponseBody?) {
                        // The loading dialog is closed before the result dialog opens. A null body
                        // closes the loading dialog and shows nothing.
                        if (dialog.isShowing) dialog.dismiss()
                        if (t != null) {
                            getQrCodeDialog(t)
                        }
                    }

                    // Nothing remains to do on completion because doOnNext has already handled the
                    // only response.
                    override fun doOnCompleted() {}
                })
    }

}
