/*
 * Shows the details of one points-mall product and lets the user pick a spec, add the product to
 * the server cart, buy it, share it or claim a newcomer score gift. Control starts in initViews,
 * which reads the intent extras and requests GoodsSpecList; the first returned item is passed to
 * setView, which fills every view and wires the buttons. The spec field is shared state: setView
 * seeds it with the first spec, the spec dialog replaces it on confirm, and the buy and cart paths
 * read it. Each network call signs a BaseRequestBean, hands its Disposable to the inherited
 * disposableList and reports errors with a toast.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.bean.ProductDetailsSBean
import com.gb.huixiangshou.enjoy.home.adapter.ProductDetailsSSpecificationAdapter
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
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
import com.gb.huixiangshou.util.ui.loadUrl

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_product_details_s.*
import kotlinx.android.synthetic.main.dialog_main_isfirstgetscores.view.*
import kotlinx.android.synthetic.main.dialog_my_qr_code.view.*
import kotlinx.android.synthetic.main.dialog_product_details_s.view.*

//积分商城商品详情S
class ProductDetailsSActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_product_details_s
    }

    // Product number and shop id from the launching intent; they go into the detail request and
    // into every order-submission intent.
    private var ProductNo: String = ""
    private var SHOPID: String = ""
    // Stays empty unless the intent carried exactly "StoreDetails"; a non-empty value forces the
    // single buy button in setView.
    private var typeTag: String = ""
    // Holds whichever bottom dialog was built last; the spec dialog and the share dialog both
    // overwrite it, and their buttons dismiss through it.
    private lateinit var createDialog: AlertDialog
    // One lazy adapter instance, so the chosen spec and its data persist between openings of the
    // spec dialog.
    private val productDetailsSpecificationAdapter by lazy {
        ProductDetailsSSpecificationAdapter(R.layout.item_product_details_s_specification)
    }
    // Picture list last given to the slider, replaced on each setSlideImage call.
    private var vpList: List<ProductDetailsSBean.Pic> = emptyList()


    // Wiring happens before the request so the close button works while loading; the content views
    // are filled later by setView.
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        img_product_details_s_finish.setOnClickListener {
            finish()
        }
        ProductNo = intent.getStringExtra("ProductNo")
        SHOPID = intent.getStringExtra("SHOPID")
        // The == comparison is null-safe, so a missing or different extra leaves typeTag as "".
        if (intent.getStringExtra("typeTag") != null && intent.getStringExtra("typeTag") == "StoreDetails") {
            typeTag = intent.getStringExtra("typeTag")
        }


        getGoodsSpecList()
        // Registers this activity in FinishActivityListTwo.
        FinishActivityListTwo.add(this)
        img_product_details_s_newcomer_package.setOnClickListener {
            getMemberInfo()
        }
    }

    // Built on first use, after setContentView, because it looks up the pager and the dot
    // container by id.
    private val slideImage: SlideImage by lazy {
        SlideImage(findViewById<ViewPager>(R.id.vp_product_details_s), this@ProductDetailsSActivity, findViewById<LinearLayout>(R.id.lin_vp_product_details_s))
    }

    // Currently chosen spec; null for products without a spec list, which the cart path handles by
    // sending blank spec fields.
    var spec: ProductDetailsSBean.Spec? = null

    // Fills the page from one product and decides the bottom bar. Prices and points only switch
    // labels to visible when positive, e.g. bonus 0.0 leaves the bonus label in its layout state.
    // A non-null spec list marks its first entry selected and makes it the current spec; otherwise
    // a non-empty productSpec string is shown as plain text.
    internal fun setView(data: ProductDetailsSBean) {
        setSlideImage(data.listPic)
        img_product_details_s_share.setOnClickListener {
            shareDailog(data)
        }
        tv_product_details_s_RetailPrice.text = "￥" + data.retailPrice
        if (data.bonus > 0.00) {
            tv_product_details_s_jia.visibility = View.VISIBLE
            tv_product_details_s_bonus.visibility = View.VISIBLE
            tv_product_details_s_bonus.text = "${data.bonus}积分"
        }
        if (data.vBonus > 0.00) {
            tv_product_details_s_jia2.visibility = View.VISIBLE
            tv_product_details_s_vbonus.visibility = View.VISIBLE
            tv_product_details_s_vbonus.text = "${data.vBonus}糖果"
        }
        tv_product_details_s_StanPurPrice.text = "￥" + data.stanPurPrice
        // Assigning the flag replaces the paint's other flags and draws the original price struck
        // through.
        tv_product_details_s_StanPurPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_product_details_s_ProductName.text = data.productName
        tv_product_details_s_SellQty.text = "已售：" + data.sellQty + "笔"
        tv_product_details_s_Brand.text = data.brand
        if (data.listSpec != null) {
            lin_product_details_s_specification.visibility = View.VISIBLE
            data.listSpec!![0].isSelected = true
            tv_product_details_s_specification.text = data.listSpec!![0].DI002
            spec = data.listSpec!![0]
            tv_product_details_s_specification.setOnClickListener {
                specificationDailog(data)
            }
        } else {
            lin_product_details_s_specification.visibility = View.GONE
            if (data.productSpec != "") {
                lin_product_details_s_specificationS.visibility = View.VISIBLE
                tv_product_details_s_specificationS.text = data.productSpec
            } else {
                lin_product_details_s_specificationS.visibility = View.GONE
            }
        }
        setWebView(web_product_details_s_GoodsDetail, data.goodsDetail)
        // Cart-plus-buy bar only when classify_2 matches none of the four listed codes and the
        // page was not opened from store details; e.g. classify_2 "1107" or typeTag "StoreDetails"
        // gives the single buy button instead.
        if (data.classify_2 != "1106" && data.classify_2 != "1107" && data.classify_2 != "1108" && data.classify_2 != "1111" && typeTag != "StoreDetails") {
            lin_product_details_s_ljgm.visibility = View.GONE
            img_product_details_shoppingCart.setOnClickListener {
                val intent = Intent(this, ShoppingCartNewActivity::class.java)
                startActivity(intent)
            }
            btn_product_details_shoppingCart.setOnClickListener {
                getGoodsServerCartAdd(data)
            }
            lin_product_details_s_gwc.visibility = View.VISIBLE
            btn_product_details_shoppingCartBuy.setOnClickListener {
                // With a spec list, putModel attaches the current spec under "model" and specStr
                // is the literal "specStr"; without one, specStr is empty. spec was set in setView
                // whenever listSpec is non-null.
                if (data.listSpec != null) {
                    val intent = putModel("model", spec!!, OrderSubmissionActivity::class.java)
                    intent.putExtra("specStr", "specStr")
                    intent.putExtra("ProductNo", ProductNo)
                    intent.putExtra("SHOPID", SHOPID)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, OrderSubmissionActivity::class.java)
                    intent.putExtra("specStr", "")
                    intent.putExtra("ProductNo", ProductNo)
                    intent.putExtra("SHOPID", SHOPID)
                    startActivity(intent)
                }
            }
        } else {
            lin_product_details_s_ljgm.visibility = View.VISIBLE
            lin_product_details_s_gwc.visibility = View.GONE
            // Sold-out state: the button text and background change and no click listener is
            // attached in this branch.
            if (data.status  == "N"){
                btn_product_details_s_ljgm.text = "已售罄"
                btn_product_details_s_ljgm.setBackgroundResource(R.drawable.shape_black86_borderless20)
            }else{
                btn_product_details_s_ljgm.text = "立即购买"
                btn_product_details_s_ljgm.setBackgroundResource(R.drawable.shape_green_borderless20)
                btn_product_details_s_ljgm.setOnClickListener {
                    if (data.listSpec != null) {
                        val intent = putModel("model", spec!!, OrderSubmissionActivity::class.java)
                        intent.putExtra("specStr", "specStr")
                        intent.putExtra("ProductNo", ProductNo)
                        intent.putExtra("SHOPID", SHOPID)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, OrderSubmissionActivity::class.java)
                        intent.putExtra("specStr", "")
                        intent.putExtra("ProductNo", ProductNo)
                        intent.putExtra("SHOPID", SHOPID)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    // Bottom sheet listing specs in a three-column grid; it changes the activity's spec only when
    // the confirm button is pressed.
    private fun specificationDailog(data: ProductDetailsSBean) {
        createDialog = AlertDialog.Builder(this, R.style.AppTheme).create()
        val view = View.inflate(this@ProductDetailsSActivity, R.layout.dialog_product_details_s, null)
        val window = createDialog.window
        window.setGravity(Gravity.BOTTOM)
        // 设置弹出动画
        window.setWindowAnimations(R.style.AnimationPicker)
        // 设置点击外部是否取消窗口
        createDialog.setCanceledOnTouchOutside(true)
        createDialog.show()
        // Content is set after show() because the AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        window.setContentView(view)
        // 设置宽度
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning flags replaces the window's other flags with just the dim flag; dimAmount 0.5
        // darkens the screen behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params

        // Preselects the first spec in the adapter while it is still marked selected, so a fresh
        // dialog opens with the default visible.
        if (data.listSpec!![0].isSelected) {
            productDetailsSpecificationAdapter.spec = data.listSpec!![0]
        }
        productDetailsSpecificationAdapter.recyclerView = view.rv_dialog_product_details_s
        view.rv_dialog_product_details_s.layoutManager = GridLayoutManager(this@ProductDetailsSActivity, 3)
        view.rv_dialog_product_details_s.adapter = productDetailsSpecificationAdapter
        productDetailsSpecificationAdapter.setDatas(data.listSpec)
        // Confirm copies the adapter's pick into spec, which the buy and cart paths read, and
        // updates the label; with no pick it toasts and keeps the dialog open.
        view.btn_dialog_product_details_s_qd.setOnClickListener {
            if (productDetailsSpecificationAdapter.spec != null) {
                spec = productDetailsSpecificationAdapter.spec
                tv_product_details_s_specification.text = productDetailsSpecificationAdapter.spec!!.DI002
                createDialog.dismiss()
            } else {
                shortToast("还未选择")
            }
        }
    }

    // Each picture path is loaded into a new center-cropped ImageView; an empty list gives the
    // slider no pages.
    private fun setSlideImage(dataList: List<ProductDetailsSBean.Pic>) {
        val imgGroup = ArrayList<ImageView>()
        vpList = dataList
        vpList.forEach {
            val iv = ImageView(this)
            iv.loadSlide(it.path)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            imgGroup.add(iv)
        }

        slideImage.setData(imgGroup)
        // Dot drawables for the selected and unselected page indicators.
        slideImage.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
    }

    // Requests the product detail: para1 is the shop id, para2 the fixed value "03", para3 the
    // product number.
    private fun getGoodsSpecList() {
        val dialog = createLoadingDialog()

        val basedata = BaseData()
        basedata.para1 = SHOPID
        basedata.para2 = "03"
        basedata.para3 = ProductNo
        val baseBean = BaseRequestBean<Any>().apply {
            this.basedata = basedata
        }
        // Signing must follow filling basedata, since the signature is computed on the request as
        // it stands.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        // The "Product" and "GoodsSpecList" strings select the server module and action.
        NewPersonalRetrofitUtil.getApi().getProductDetailsSBeanRequest("Product", "GoodsSpecList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductDetailsSBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ProductDetailsSBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // Only the first element of the returned list is displayed.
                            setView(it.data[0])
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    // Body sent for a server cart add; null Int fields are never set in getJson.
    data class GoodsServerCartAdd(
            var sourcefrom: String = "",
            var shopid: String = "",
            var memberno: String = "",
            var item: Int? = null,
            var productno: String = "",
            var quantity: Int = 1,
            var belongsitem: Int? = null,
            var groupid: Int? = null,
            var remark: String = "",
            var ggid: String = "",
            var ggname: String = ""
    )

    // Builds the cart entry for the current product: source is the fixed points-mall label, shop
    // id is the product's supplier number rather than the SHOPID extra, and quantity is always 1.
    // ggid and ggname come from spec and stay blank when it is null.
    private fun getJson(productDetailsSBean: ProductDetailsSBean): GoodsServerCartAdd {
        val goodsServerCartAdd = GoodsServerCartAdd()
        goodsServerCartAdd.sourcefrom = "积分商城"//详情页面为积分商城
        goodsServerCartAdd.shopid = productDetailsSBean.supplierNo//商品详情就是供应商编号
        goodsServerCartAdd.memberno = getMS001()
        goodsServerCartAdd.productno = productDetailsSBean.productNo
        goodsServerCartAdd.quantity = 1
        goodsServerCartAdd.remark = ""//留空
        if (spec != null) {
            goodsServerCartAdd.ggid = spec!!.DI001//规格ID
            goodsServerCartAdd.ggname = spec!!.DI002//规格名称
        }
        return goodsServerCartAdd
    }

    // Adds the product to the server cart; the body travels in dataList rather than basedata, and
    // a code of 0 only shows a success toast.
    private fun getGoodsServerCartAdd(data: ProductDetailsSBean) {
        val dialog = createLoadingDialog()
        val baseRequestBean = BaseRequestBean<GoodsServerCartAdd>().apply {
            dataList = getJson(data)
        }
        baseRequestBean.getPersonalSign()
        LogUtil.d("==baseBean$baseRequestBean")
        NewPersonalRetrofitUtil.getApi().getProductDetailsSBeanRequest("Product", "GoodsServerCartAdd", baseRequestBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductDetailsSBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ProductDetailsSBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast("加入购物车成功")
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }


    // Renders the HTML detail in the WebView. Wide viewport with overview mode fits the page to
    // the screen width, and textZoom 300 draws text at three times normal size.
    private fun setWebView(webVIew: WebView, msg: String) {
        val webSettings = webVIew.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.textZoom = 300
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        // LOAD_NO_CACHE makes each load ignore the HTTP cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(msg)
        }

        // 拦截所有触摸事件
        webVIew.setOnTouchListener { v, event -> true }
        // The original markup is loaded as is, so images and formatting are kept.
        webVIew.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null)
        // JavaScript is enabled after loadDataWithBaseURL; the WebChromeClient gives the page
        // default handling of dialogs and progress.
        webVIew.settings.javaScriptEnabled = true
        webVIew.webChromeClient = WebChromeClient()

    }

    // Bottom dialog with two choices that share to WeChat friends or WeChat Moments and then
    // close.
    private fun shareDailog(data: ProductDetailsSBean) {
        createDialog = AlertDialog.Builder(this, R.style.AppTheme).create()
        val view = View.inflate(this, R.layout.dialog_my_qr_code, null)
        val window = createDialog.window
        window.setGravity(Gravity.BOTTOM)
        // 设置弹出动画
        window.setWindowAnimations(R.style.AnimationPicker)
        // 设置点击外部是否取消窗口
        createDialog.setCanceledOnTouchOutside(true)
        createDialog.show()
        window.setContentView(view)
        // 设置宽度
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.5f
        window.attributes = params

        view.lin_dialog_my_qr_code_wechat.setOnClickListener {
            showShare(Wechat.NAME, data)
            createDialog.dismiss()
        }
        view.lin_dialog_my_qr_code_wechatmoments.setOnClickListener {
            showShare(WechatMoments.NAME, data)
            createDialog.dismiss()
        }
    }

    // Shares the product through OnekeyShare with the given platform name. The link host is one of
    // two, chosen by whether Constant.RELEASE_HOST_NEW equals the release API host, and the member
    // number from getMS001 fills both u_id and p_id.
    private fun showShare(platform: String, data: ProductDetailsSBean) {
        val shareUrl: String = "${if (Constant.RELEASE_HOST_NEW == "http://api.shop-mall.example") {
            "http://shop.shop-mall.example"
        } else {
            "http://test-mall.example"
        }}/wxshop/jf_pro_detail.aspx?u_id=${getMS001()}&shopid=${data.shopid}&sp_id=${data.productNo}&p_id=${getMS001()}&p_type=M"
        LogUtil.d(shareUrl)
        val oks = OnekeyShare()
        oks.apply {
            if (platform.isNotEmpty()) {
                setPlatform(platform)
            }
            disableSSOWhenAuthorize()
            setTitle("汇享受商品")

            // 标题的网络链接
            setTitleUrl(shareUrl)

            // 分享文本
            var text = "￥${data.retailPrice}"
            // Example: retailPrice 99, bonus 10.0, vBonus 0.0 gives "￥99 + 10.0积分"; each points
            // part is appended only when positive.
            if (data.bonus > 0.00) {
                text += " + ${data.bonus}积分"
            }
            if (data.vBonus > 0.00) {
                text += " + ${data.vBonus}糖果"
            }
            setText(data.productName + "\n" + text)

            // 分享链接
            setUrl(shareUrl)

            // 对这条分享的评论
            setComment("汇享受商品分享")

            // 分享此内容的网站名称
            setSite("美好的东西只想与你一起分享")

            // 分享此内容的网站地址
            setSiteUrl(shareUrl)
            //设置分享图片
            if (data.listPic != null) {
                // The first product picture becomes the share image.
                setImageUrl(data.listPic!!.first().path)
            }
            show(this@ProductDetailsSActivity)
        }


    }

    internal fun mainScoresDialog(data: MemberInfoBean) {
        val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_main_isfirstgetscores, null, false)

        val dialog = AlertDialog.Builder(this, R.style.MainDialog)
                .setView(view)
                .create()
        val layoutParams = dialog.window!!.attributes
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        // Transparent background and zero decor padding let the image fill the dialog edge to
        // edge.
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val params = view.img_dialog_main_redEnvelope_jump.layoutParams
        params.width = (ScreenUtils.getScreenWidth(this))
        // Height is 0.6 of screen width, e.g. a 1080 px wide screen gives a 1080 by 648 image.
        params.height = (ScreenUtils.getScreenWidth(this) * 0.6).toInt()
        view.img_dialog_main_redEnvelope_jump.layoutParams = params
        view.img_dialog_main_redEnvelope_jump.loadUrl(data.popimgurl!!)
        view.img_dialog_main_redEnvelope_jump.setOnClickListener {
            if (data.popgourl == null || data.popgourl == ""){
                getMemberFirstGetScores()
            }else{
                val intent = Intent(this, CopyrightStatementActivity::class.java)
                intent.putExtra("type", "Scores")
                intent.putExtra("popgourl", data.popgourl)
                startActivity(intent)
            }
            dialog.dismiss()
        }

        view.img_dialog_main_redEnvelope_cancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    // Asks for the member's info; a code of 0 with a non-empty popimgurl opens the gift dialog,
    // while an empty or null popimgurl shows the already-claimed toast.
    private fun getMemberInfo() {
        val dialog = createLoadingDialog()
        val para = BaseData().apply {
            para1 = getMS001()
        }

        val baseRequestBean = BaseRequestBean<Any>().apply {
            this.basedata = para
        }
        baseRequestBean.getPersonalSign()

        LogUtil.d("==baseBean$baseRequestBean")

        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberInfo", baseRequestBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            if (it.data.popimgurl != null && it.data.popimgurl != ""){
                                mainScoresDialog(it.data)
                            }else{
                                shortToast("您已领取过")
                            }
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }
    // Claims the newcomer scores with the same request shape as getMemberInfo but the
    // "MemberFirstGetScores" action; a code of 0 only shows a success toast.
    private fun getMemberFirstGetScores() {
        val dialog = createLoadingDialog()
        val para = BaseData().apply {
            para1 = getMS001()
        }

        val baseRequestBean = BaseRequestBean<Any>().apply {
            this.basedata = para
        }
        baseRequestBean.getPersonalSign()

        LogUtil.d("==baseBean$baseRequestBean")

        NewPersonalRetrofitUtil.getApi().getMemberInfoBeanRequest("Member", "MemberFirstGetScores", baseRequestBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            shortToast("领取成功")
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }
}
