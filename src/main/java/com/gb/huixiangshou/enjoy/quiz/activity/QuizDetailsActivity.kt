/*
 * Shows one guessing-price product. When intent data arrives, it fetches the product's spec list
 * from the server, and setView fills the slide images, participation progress, HTML detail and
 * favourite state from the first item. setView also wires the buttons: the guess dialog sends a
 * create-order request and opens payment on success, and the favourite toggle sends Add or Del
 * based on favqty and then refetches so the screen redraws. The share sheet posts a link to the
 * product's page. The intent values (shopid, ProductNo, cloudyno, ProductName) are shared by every
 * request and by the screens opened from here. Each request signs its body with getPersonalSign,
 * runs through Transformer with a loading dialog, and treats code 0 as success.
 */
package com.gb.huixiangshou.enjoy.quiz.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.WebViewActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GoodsSpecListBean
import com.gb.huixiangshou.enjoy.bean.OrderSubmissionBean
import com.gb.huixiangshou.enjoy.bean.QuizRecordBean
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.SlideImage
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadSlide
import com.gb.huixiangshou.util.ui.setTwoDecimalPlaces

import io.reactivex.disposables.Disposable

/**
 * Screen state lives in plain fields. The four intent values are assigned only in getIntentData,
 * and favqty mirrors the server's favourite flag between refetches.
 */
@Suppress("DEPRECATION", "UNUSED_ANONYMOUS_PARAMETER")
class QuizDetailsActivity : BaseNewActivity() {

    private var vpList = listOf<GoodsSpecListBean.Pic>()//数据源
    /**
     * Created on first use, which happens in setSlideImage after setContentView has run, so the
     * ViewPager and dot container lookups find the inflated views.
     */
    private val slideImage by lazy { SlideImage(findViewById<ViewPager>(R.id.vp_quiz_details), this@QuizDetailsActivity, findViewById<LinearLayout>(R.id.lin_vp_quiz_details)) }//自定义轮播图

    //传递商品编号
    var ProductNo = ""

    //传递商品名称
    var ProductName = ""

    //传递集团号
    var cloudyno = ""

    //传递商家唯一标识号
    var shopid = ""

    //收藏标记，0表示未收藏
    var favqty = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_details)
    }

    /**
     * Wires the static parts of the screen: the back arrow, the title from ProductName, the square
     * image area and the rules button. Product data comes later through setView.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { this.finish() }
        findViewById<TextView>(R.id.head_title).text = ProductName
        FinishActivityListTwo.add(this@QuizDetailsActivity)

        val rel_quiz_details = findViewById<RelativeLayout>(R.id.rel_quiz_details)
        val layoutParams = rel_quiz_details.layoutParams
        //自定义布局的宽高
        layoutParams.width = ScreenUtils.getScreenWidth(this@QuizDetailsActivity)
        // Height reuses the screen width, so the slide area is a square as wide as the screen,
        // e.g. 1080 by 1080 pixels.
        layoutParams.height = ScreenUtils.getScreenWidth(this@QuizDetailsActivity)
        rel_quiz_details.layoutParams = layoutParams

        // Opens the shared web page screen with a fixed HTML rules text instead of a URL; type,
        // title and msg are the extras it receives.
        findViewById<ImageView>(R.id.img_quiz_wfjs).setOnClickListener {
            val intent = Intent(this@QuizDetailsActivity, WebViewActivity::class.java)
            intent.putExtra("type", "QuizFragment")
            intent.putExtra("title", "玩法介绍")
            intent.putExtra("msg", "<p>在价格区间内猜一个价格（最多两位小数），每次竞猜支付本期竞猜价；本期人数满后开奖，猜价最接近开奖价者拆走商品，存入云仓库；未猜中者获得红包。</p>")
            this@QuizDetailsActivity.startActivity(intent)
        }
    }

    /**
     * Fills the screen from one product record and binds every click listener. It runs again after
     * each favourite toggle, and setOnClickListener replaces the earlier listener, so each button
     * keeps one handler bound to the newest data.
     */
    @SuppressLint("SetTextI18n")
    fun setView(data: GoodsSpecListBean) {
        setSlideImage(data.listPic)
        findViewById<TextView>(R.id.tv_quiz_details_ProductName).text = data.productName
        // Percent of places taken. guessqty becomes a Float first so the division keeps its
        // fraction, e.g. 30 of 120 gives 0.25 * 100 = 25. With manyBuy 0 the result is NaN
        // (progress 0) or Infinity, which toInt turns into Int.MAX_VALUE and the ProgressBar
        // clamps to its max.
        val f = (data.guessqty.toFloat() / data.manyBuy) * 100
        findViewById<ProgressBar>(R.id.prb_quiz_details).progress = f.toInt()
        findViewById<TextView>(R.id.tv_quiz_details_guessqty).text = data.guessqty.toString()
        findViewById<TextView>(R.id.tv_quiz_details_ManyBuy).text = data.manyBuy.toString()
        // Places left, e.g. 120 - 30 = 90.
        findViewById<TextView>(R.id.tv_quiz_details_Remaining).text = (data.manyBuy - data.guessqty).toString()
        setWebView(findViewById(R.id.webV_quiz_details_GoodsDetail), data.goodsDetail)
        // Kept so the favourite click knows whether to send Add or Del; any non-zero value counts
        // as favourited, matching the selected icon below.
        favqty = data.favqty
        findViewById<ImageView>(R.id.img_quiz_details_favqty).isSelected = data.favqty != 0
        findViewById<LinearLayout>(R.id.lin_quiz_details_favqty).setOnClickListener {
            getMemberFavoriteOperation(data)
        }
        findViewById<LinearLayout>(R.id.lin_quiz_details_ParticipationRecord).setOnClickListener {
            val intent = Intent(this@QuizDetailsActivity, ParticipationRecordActivity::class.java)
            // The record screen takes the product number from the fetched data, while the
            // discussion screen below takes it from the intent field.
            intent.putExtra("ProductNo", data.ProductNo)
            intent.putExtra("cloudyno", cloudyno)
            intent.putExtra("shopid", shopid)
            this@QuizDetailsActivity.startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.lin_quiz_details_productDiscussion).setOnClickListener {
            val intent = Intent(this@QuizDetailsActivity, ProductDiscussionActivity::class.java)
            intent.putExtra("PicAddress1", data.picAddress1)
            intent.putExtra("ProductName", ProductName)
            // Both prices cross to the discussion screen as strings.
            intent.putExtra("RetailPrice", data.retailPrice.toString())
            intent.putExtra("StanPurPrice", data.stanPurPrice.toString())
            intent.putExtra("ProductNo", ProductNo)
            intent.putExtra("cloudyno", cloudyno)
            intent.putExtra("shopid", shopid)
            this@QuizDetailsActivity.startActivity(intent)
        }
        findViewById<Button>(R.id.btn_quiz_details_quiz).setOnClickListener {
            getQuizDialog(data)
        }
        findViewById<LinearLayout>(R.id.lin_quiz_details_shape).setOnClickListener {
            shareDailog(data)
        }
    }


    /**
     * Builds a dialog that shows the range as the two prices with dashes and an input limited by
     * setTwoDecimalPlaces. Confirm goes ahead only when the text parses as a Double.
     */
    @SuppressLint("SetTextI18n")
    private fun getQuizDialog(data: GoodsSpecListBean) {
        val view = LayoutInflater.from(this@QuizDetailsActivity).inflate(R.layout.dialog_quiz_details, null, false)
        val createDialog = AlertDialog.Builder(this@QuizDetailsActivity).setView(view).create()
        view.findViewById<TextView>(R.id.tv_dialog_quiz_details_StanPrice).text = data.retailPrice.toString() + "-"
        view.findViewById<TextView>(R.id.tv_dialog_quiz_details_StanPurPrice).text = "-" + data.stanPurPrice.toString()
        val edt_dialog_quiz_details_price = view.findViewById<EditText>(R.id.edt_dialog_quiz_details_price).apply {
            setTwoDecimalPlaces()
        }
        view.findViewById<Button>(R.id.btn_dialog_quiz_details_qd).setOnClickListener {
            val price = view.findViewById<EditText>(R.id.edt_dialog_quiz_details_price).text.toString()
            if (price.toDoubleOrNull() == null) {
                shortToast(this@QuizDetailsActivity, "请输入竞猜价格")
                return@setOnClickListener
            }
            getMallCreateOrder(price, data)
            // The dialog closes as soon as the request starts; the order observer handles the
            // result.
            createDialog.dismiss()
        }
        createDialog.show()
    }


    /**
     * Reads the four identifiers before the product fetch starts, since getGoodsSpecList puts
     * shopid, ProductNo and cloudyno into its request.
     */
    override fun getIntentData() {
        super.getIntentData()
        shopid = intent.getStringExtra("shopid")
        ProductName = intent.getStringExtra("ProductName")
        ProductNo = intent.getStringExtra("ProductNo")
        cloudyno = intent.getStringExtra("cloudyno")
        getGoodsSpecList()
    }

    /**
     * Requests the product's spec list; on code 0 the first element of the returned list feeds
     * setView. getMemberFavoriteOperation calls it again after a favourite change to redraw with
     * fresh data.
     */
    fun getGoodsSpecList() {
        val loadingDialog = createLoadingDialog(this@QuizDetailsActivity)

        val baseRequestBean = BaseRequestBean<Any>().apply {
            this.basedata = BaseData().apply {
                this.para1 = shopid
                this.para2 = "04"
                this.para3 = ProductNo
                this.para4 = cloudyno
                // The same getMS001 value is sent as memberno by the order request and as MemberNo
                // by the favourite request.
                this.para5 = getMS001(this@QuizDetailsActivity)
            }
        }

        baseRequestBean.getPersonalSign()
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getGoodsSpecListRequest("Product", "GoodsSpecList", baseRequestBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsSpecListBean>>>(this@QuizDetailsActivity, loadingDialog) {
                // Each subscription goes into disposableList, which all three requests on this
                // screen share.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@QuizDetailsActivity, errorMsg)

                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsSpecListBean>>) {
                    LogUtil.d(it.toString())

                    // Code 0 is success; any other code shows the server's message and leaves the
                    // screen unchanged.
                    when (it.code) {
                        0 -> {
                            setView(it.data.first())
                        }
                        else -> {
                            shortToast(this@QuizDetailsActivity, it.message)
                        }
                    }
                }
            })
    }

    /*设置轮播图*/
    private fun setSlideImage(dataList: List<GoodsSpecListBean.Pic>) {
        //封装要显示的View
        val arrayList = java.util.ArrayList<ImageView>()
        vpList = dataList
        // One CENTER_CROP ImageView per picture, in list order; an empty list hands slideImage an
        // empty page list.
        for (row in dataList) {
            val imageView = ImageView(this@QuizDetailsActivity)
            imageView.loadSlide(row.path)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            arrayList.add(imageView)
        }
        //传递给自定义布局，满足banner播放的条件
        slideImage.setData(arrayList)
        //添加圆点
        slideImage.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
        //给View设置回调事件
        slideImage.setItemOnClick(object : SlideImage.ItemOnClickListener {

            // Every slide opens the poster screen with the same extras; the tapped position is not
            // used.
            override fun onItemClick(position: Int) {
                val intent = Intent(this@QuizDetailsActivity, ProductPosterActivity::class.java)
                intent.putExtra("type", "QuizDetailsActivity")
                intent.putExtra("shopid", shopid)
                intent.putExtra("ProductNo", ProductNo)
                intent.putExtra("cloudyno", cloudyno)
                startActivity(intent)
            }
        })
    }

    /**
     * Sets up the detail WebView for wide pages scaled to fit, with text at 300%, no cache, and
     * zoom without on-screen controls. It then loads msg as HTML markup.
     */
    private fun setWebView(webVIew: WebView, msg: String) {
        val webSettings = webVIew.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.textZoom = 300//设置文本缩放，参数百分比
        //支持缩放
        webSettings.setSupportZoom(true)
        //隐藏缩放控件
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        // 设置缓存模式,总是不使用缓存，仅从网络获取数据
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true //设置允许访问文件数据
        webSettings.javaScriptCanOpenWindowsAutomatically = true // 允许JavaScript自动打开窗口
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8" //设置编码格式

        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)


        val html: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            html = Html.fromHtml(msg)
        }


        /*消费WebView的触摸事件*/
        webVIew.setOnTouchListener(object : View.OnTouchListener {
            // Returning true marks every touch as handled, so the WebView's own touch handling
            // never runs: no scrolling, zooming or link taps inside it.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        // The original markup is loaded as is, so images and formatting are kept. A null base URL
        // leaves relative links unresolved.
        webVIew.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null)
        webVIew.settings.javaScriptEnabled = true
        webVIew.webChromeClient = WebChromeClient()
    }

    /**
     * Sends a quiz order for one item with the guessed price. On code 0 it opens the payment
     * screen with the new order's identifiers.
     */
    private fun getMallCreateOrder(price: String, data: GoodsSpecListBean) {
        val loadingDialog = createLoadingDialog(this@QuizDetailsActivity)
        val baseRequestBean = BaseRequestBean<Any>()

        // memberno and shopid are filled here; GoodsDetail is added further down.
        val mallCreateOrder = MallCreateOrder().apply {
            this.memberno = getMS001(this@QuizDetailsActivity)
            this.shopid = data.shopid
        }
        baseRequestBean.dataList = mallCreateOrder
        baseRequestBean.getPersonalSign()

        val goodsDetailBean = GoodsDetailBean().apply {
            this.SBP004 = data.ProductNo//商品号
            this.SupplierNo = data.supplierNo//供应商
            this.guessamount = price.toDouble()//猜猜价
        }
        // A single-item list. mallCreateOrder is the same object already assigned to dataList, so
        // this line changes the body that gets sent.
        mallCreateOrder.GoodsDetail = arrayListOf(goodsDetailBean)
        baseRequestBean.dataList = mallCreateOrder
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getOrderSubmissionBeanRequest("Order", "MallCreateOrder", baseRequestBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<OrderSubmissionBean>>(this, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@QuizDetailsActivity, errorMsg)

                }

                override fun onSuccess(it: BaseResultBean<OrderSubmissionBean>) {
                    LogUtil.d(it.toString())

                    when (it.code) {
                        0 -> {
                            // orderid is sent as a string; billno and shopid are passed on as
                            // received.
                            val intent = Intent(this@QuizDetailsActivity, QuizPaymentActivity::class.java)
                            intent.putExtra("type", "QuizDetailsActivity")
                            intent.putExtra("orderid", it.data.orderid.toString())//订单ID
                            intent.putExtra("billno", it.data.billno)//订单编号
                            intent.putExtra("shopid", it.data.shopid)//商家唯一标识
                            startActivity(intent)
                        }
                        else -> {
                            shortToast(this@QuizDetailsActivity, it.message)
                        }
                    }
                }
            })
    }

    /**
     * Builds the favourite body with FavType "P"; the other fields keep their null defaults.
     */
    private fun getJson(goodsSpecListBean: GoodsSpecListBean): QuizDetailsActivity.MemberFavoriteList {
        val memberFavoriteList = QuizDetailsActivity.MemberFavoriteList().apply {
            this.FavProductno = goodsSpecListBean.ProductNo
            this.FavShopid = goodsSpecListBean.shopid
            this.FavType = "P"
            this.MemberNo = getMS001(this@QuizDetailsActivity)
        }
        return memberFavoriteList
    }

    /**
     * Adds or removes the favourite depending on favqty, then refetches the product so setView
     * shows the new state and updates favqty.
     */
    private fun getMemberFavoriteOperation(data: GoodsSpecListBean) {
        val loadingDialog = createLoadingDialog(this@QuizDetailsActivity)

        val baseRequestBean = BaseRequestBean<Any>().apply {
            this.basedata = BaseData().apply {
                this.para1 = if (favqty == 0) "Add" else "Del"//Add—添加；Del—删除
            }
            this.dataList = getJson(data)
        }
        baseRequestBean.getPersonalSign()

        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getQuizRecordBeanRequest("Member", "MemberFavoriteOperation", baseRequestBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<QuizRecordBean>>>(this@QuizDetailsActivity, loadingDialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@QuizDetailsActivity, errorMsg)

                }

                override fun onSuccess(it: BaseResultBean<ArrayList<QuizRecordBean>>) {
                    LogUtil.d(it.toString())

                    when (it.code) {
                        0 -> {
                            // favqty still holds its value from before the request, since only
                            // setView changes it after the refetch below, so the toast matches the
                            // action that was sent.
                            if (favqty == 0) {
                                shortToast(this@QuizDetailsActivity, "收藏成功")
                            } else {
                                shortToast(this@QuizDetailsActivity, "取消收藏")
                            }
                            getGoodsSpecList()
                        }
                        else -> {
                            shortToast(this@QuizDetailsActivity, it.message)
                        }
                    }
                }
            })
    }


    //分享弹窗
    private fun shareDailog(data: GoodsSpecListBean) {
        // Bottom sheet with two share targets; each target shares and then closes the dialog.
        val mCameraDialog = AlertDialog.Builder(this@QuizDetailsActivity, R.style.AppTheme).create()
        val root = View.inflate(this@QuizDetailsActivity, R.layout.dialog_my_qr_code, null)

        //初始化视图
        val window = mCameraDialog.window
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.AnimationPicker)
        mCameraDialog.setCanceledOnTouchOutside(true)
        // setContentView after show replaces the content the AlertDialog set up when it was shown.
        mCameraDialog.show()
        window.setContentView(root)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This assignment replaces all existing window flags with FLAG_DIM_BEHIND alone; dimAmount
        // 0.5 darkens the screen behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params
        //添加点击事件
        root.findViewById<LinearLayout>(R.id.lin_dialog_my_qr_code_wechat).setOnClickListener {
            showShare(Wechat.NAME, data)
            mCameraDialog.dismiss()
        }
        root.findViewById<LinearLayout>(R.id.lin_dialog_my_qr_code_wechatmoments).setOnClickListener {
            showShare(WechatMoments.NAME, data)
            mCameraDialog.dismiss()
        }
    }

    /**
     * Shares a link to the product's guessing page, built from getMS001, shopid and ProductNo. The
     * same URL serves as title link, page URL and site URL.
     */
    private fun showShare(platform: String, data: GoodsSpecListBean) {
        val sbstr = "${Constant.RELEASE_HOST_WEI}/wxshop/guess_detail.aspx?" +
                "m_id=1&u_id=${getMS001(this@QuizDetailsActivity)}&shopid=${data.shopid}&ft_id=4&sp_id=${data.ProductNo}&p_id=&p_type=M"//竞猜详情网址
        LogUtil.d(sbstr)
        val oks = OnekeyShare()
        // An empty platform leaves the target unset, so the share library shows its own platform
        // picker.
        if (platform.isNotEmpty()) {
            oks.setPlatform(platform)
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        //分享编辑页标题
        oks.setTitle("汇享受")
        //分享连接的路径
        oks.setTitleUrl(sbstr)
        //分享的内容
        oks.text = "${data.productName}"
        //连接路径
        oks.setUrl(sbstr)
        oks.setComment("汇享受分享")
        oks.setSite("美好的东西只想与你一起分享")
        oks.setSiteUrl(sbstr)
        //分享的图片地址
        if (data.listPic != null && data.listPic.isNotEmpty()) {
            oks.setImageUrl(data.listPic.first().path)
        }
        // 启动分享
        oks.show(this)
    }


    //实体来赋值接收回调参数
    data class MemberFavoriteList(
        var COMPANY: String? = null,
        var FavCompany: String? = null,
        var FavProductno: String? = null,
        var FavShopid: String? = null,
        var FavType: String? = null,
        var ID: String? = null,
        var MemberNo: String? = null,
        var SHOPID: String? = null,
        var createdate: String? = null
    )

    /**
     * Body for one quiz order. BillSource defaults to the quiz-order label, and getMallCreateOrder
     * fills GoodsDetail.
     */
    data class MallCreateOrder(
        var BillSource: String = "竞猜订单",
        var memberno: String = "",
        var shopid: String = "",
        var GoodsDetail: ArrayList<GoodsDetailBean>? = null
    )


    /**
     * One order line: SBP004 holds the product number and guessamount the guessed price, while
     * SBP003 and SBP009 keep their default of 1.
     */
    data class GoodsDetailBean(
        var SBP003: Int = 1,
        var SBP004: String = "",
        var SBP009: Int = 1,
        var SupplierNo: String = "",
        var guessamount: Double = 0.0
    )
}
