/*
 * Shows one shop's page: shop details, a photo carousel, labels, promoted goods, guess-game goods,
 * a product list filtered by category, recommendations, reviews, and a local cart with an order
 * button. initViews reads the shop id, name and distance from the launching Intent, starts the
 * shop-info and category requests, and wires three tabs ("sp", "tjdp", "pj") that switch which
 * panel is visible and load that panel's data. Each get* request method builds a BaseRequestBean,
 * signs it, sends it through NewPersonalRetrofitUtil with a loading dialog, and passes the
 * response to a named observer that receives this activity and the dialog. The cartList field is
 * shared by the product adapter, the cart popup's adapter, the setPlus totals and the order
 * Intent, so every change to the cart in this class ends by refreshing the totals.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.enjoy.bean.ShopEvaluationBean
import com.gb.huixiangshou.enjoy.bean.StoreDetailsBean
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.enjoy.quiz.activity.ProductChannelActivity
import com.gb.huixiangshou.enjoy.quiz.activity.QuizDetailsActivity
import com.gb.huixiangshou.enjoy.store.adapter.CartListAdapter
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsClassifyAdapter
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsCommentAdapter
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsImgAdapter
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsProductAdapter
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsRecommendAdapter
import com.gb.huixiangshou.enjoy.store.adapter.StoreDetailsShoplabelAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.FinishActivityListTwo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.SlideImage
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadSlide
import com.gb.huixiangshou.util.ui.loadUrl
import com.gb.huixiangshou.util.NumberUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_store_details.*
import kotlinx.android.synthetic.main.pop_store_details.view.*

class StoreDetailsActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_store_details

    // Name of the active tab, "sp", "tjdp" or "pj", set by the tab click listeners below.
    var type = "sp"
    // Page index sent by getGoodsList. Pull-to-refresh and a category click reset it to 1, and
    // each load-more adds one to it.
    var page = 1
    // Category filter sent as para2 by getGoodsList. It stays empty until a category row is
    // clicked.
    var ClassifyNo = ""
    val allList = ArrayList<ProductBean>()
    // Products chosen for the order. The plus handler adds each ProductBean at most once, and the
    // chosen quantity lives in the bean's own number field.
    private val cartList = ArrayList<ProductBean>()
    private var shopid = ""
    private var shopname = ""
    private var distance = ""
    // Holds the last cart popup built by createCartPopupWindow. It stays null until the cart is
    // first opened with items, and the minus and clear handlers use it to dismiss the popup.
    var mCustomPopWindow: CustomPopWindow? = null

    // Created on first use, so it binds to the carousel views only after the layout has been
    // inflated.
    private val slideImage by lazy { SlideImage(vp_store_details, this, lin_vp_store_details) }
    private val storeDetailsImgAdapter by lazy(StoreDetailsImgAdapterProvider)
    private val storeDetailsShoplabelAdapter by lazy(StoreDetailsShoplabelAdapterProvider)
    // Internal visibility lets other classes in the module reach this adapter and the three below
    // it. The other adapters stay private to the activity.
    internal val storeDetailsClassifyAdapter by lazy(StoreDetailsClassifyAdapterProvider)
    internal val storeDetailsProductAdapter by lazy(StoreDetailsProductAdapterProvider)
    internal val storeDetailsRecommendAdapter by lazy(StoreDetailsRecommendAdapterProvider)
    internal val storeDetailsCommentAdapter by lazy(StoreDetailsCommentAdapterProvider)
    private val cartListAdapter by lazy(CartListAdapterProvider)

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityListTwo.add(this)
        head_navigation.setOnClickListener { finish() }
        // 取商家id
        shopid = intent.getStringExtra("shopid")
        // shopid, shopname and distance are non-null Strings, so a missing extra fails when it is
        // assigned here. The caller must supply all three.
        shopname = intent.getStringExtra("shopname")
        distance = intent.getStringExtra("distance")
        head_title.text = shopname
        // Both requests start here, and each opens its own loading dialog. The product list itself
        // is loaded only by refresh, load-more or a category click.
        getShopInfo()
        getShopClassifyList()
        // The screen starts on the "sp" tab: that tab is highlighted and only its panel is shown.
        val tv = tv_store_details_type_sp
        val view = view_tv_store_details_type_sp
        setTVList(tv, view)
        lin_tv_store_details_type_sp.visibility = View.VISIBLE
        lin_tv_store_details_type_tjdp.visibility = View.GONE
        lin_tv_store_details_type_pj.visibility = View.GONE
        // 商品点击监听
        tv_store_details_type_sp.setOnClickListener {
            type = "sp"
            val tv1 = it as TextView
            val view1 = view_tv_store_details_type_sp
            setTVList(tv1, view1)
            lin_tv_store_details_type_sp.visibility = View.VISIBLE
            lin_tv_store_details_type_tjdp.visibility = View.GONE
            lin_tv_store_details_type_pj.visibility = View.GONE
        }
        // 推荐点击监听
        tv_store_details_type_tjdp.setOnClickListener {
            // Opening this tab fetches the recommendation list again on every click.
            type = "tjdp"
            val tv1 = it as TextView
            val view1 = view_tv_store_details_type_tjdp
            setTVList(tv1, view1)
            lin_tv_store_details_type_sp.visibility = View.GONE
            lin_tv_store_details_type_tjdp.visibility = View.VISIBLE
            lin_tv_store_details_type_pj.visibility = View.GONE
            getGoodsRecommandList()
        }
        // 查看评价点击监听
        tv_store_details_type_pj.setOnClickListener {
            // Opening this tab fetches the first page of reviews again on every click.
            type = "pj"
            val tv1 = it as TextView
            val view1 = view_tv_store_details_type_pj
            setTVList(tv1, view1)
            lin_tv_store_details_type_sp.visibility = View.GONE
            lin_tv_store_details_type_tjdp.visibility = View.GONE
            lin_tv_store_details_type_pj.visibility = View.VISIBLE
            getShopEvaluation()
        }
        // 商家身份点击监听
        img_store_details_vmember.setOnClickListener {
            val intent = Intent(this, VmemberActivity::class.java)
            startActivity(intent)
        }
        // 刷新与加载监听
        if (type == "sp") {
            // type still holds its initial "sp" value at this point, so the refresh and load-more
            // listeners are always registered, and later tab switches do not remove them.
            refresh_store_details.setOnRefreshListener {// 下拉刷新
                page = 1
                getGoodsList()
            }
            loadM_store_details.setOnLoadMoreListener {// 上拉加载
                // Load-more asks for the next page with the current ClassifyNo.
                page += 1
                getGoodsList()
            }
        }
        // 商家分类列表
        rv_store_details_classify.layoutManager = LinearLayoutManager(this)
        rv_store_details_classify.adapter = storeDetailsClassifyAdapter
        rv_store_details_classify.isNestedScrollingEnabled = false
        storeDetailsClassifyAdapter.recyclerView = rv_store_details_classify
        storeDetailsClassifyAdapter.setOnItemClick {
            // Choosing a category restarts paging at page 1, so the request starts from the first
            // page of that category.
            ClassifyNo = it.ClassifyNo
            page = 1
            getGoodsList()
        }
        // 商品列表
        rv_store_details_commodity.layoutManager = LinearLayoutManager(this)
        rv_store_details_commodity.adapter = storeDetailsProductAdapter
        rv_store_details_commodity.isNestedScrollingEnabled = false
        // 推荐列表
        rv_store_details_type_recommend.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // This list scrolls horizontally. Nested scrolling is turned off for it, as for the other
        // lists.
        rv_store_details_type_recommend.adapter = storeDetailsRecommendAdapter
        rv_store_details_type_recommend.isNestedScrollingEnabled = false
        // 查看评论列表
        rv_store_details_comment.layoutManager = LinearLayoutManager(this)
        rv_store_details_comment.adapter = storeDetailsCommentAdapter
        rv_store_details_comment.isNestedScrollingEnabled = false
        storeDetailsCommentAdapter.setOnItemClick(ShopEvaluationNoOp)
        // 点赞点击监听
        storeDetailsCommentAdapter.onUpnumClick = {
            if (it.upstate == 0) {
                // A review with upstate 0 sends "Add", and any other value sends "Del". getAddLike
                // builds the matching payload.
                getAddLike(it, "Add")
            } else {
                getAddLike(it, "Del")
            }
        }
        tv_tv_store_details_type_allComment.setOnClickListener {// 查看全部评价点击监听
            val intent = Intent(this, CommentListActivity::class.java)
            intent.putExtra("shopid", shopid)
            startActivity(intent)
        }
        // 充值点击监听
        rv_store_details_Recharge.setOnClickListener {
            val intent = Intent(this, RechargeListActivity::class.java)
            intent.putExtra("type", "StoreDetailsActivity")
            intent.putExtra("shopid", shopid)
            startActivity(intent)
        }
        // 购物车列表
        val list = ArrayList<ProductBean>()
        // A product is added only when cartList does not already contain it, where contains uses
        // ProductBean equality, so repeated plus clicks never duplicate an entry. Totals are then
        // recomputed.
        storeDetailsProductAdapter.onPlusClick = {
            if (cartList.size > 0) {
                if (!cartList.contains(it))
                    cartList.add(it)
            } else {
                cartList.add(it)
            }
            setPlus()
        }
        // 列表点击监听
        storeDetailsProductAdapter.setOnItemClick {
            // Opens the product page with its ProductNo and SHOPID, tagged as coming from
            // StoreDetails.
            val intent = Intent(this, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo", it.productNo)
            intent.putExtra("SHOPID", it.SHOPID)
            intent.putExtra("typeTag", "StoreDetails")
            startActivity(intent)
        }
        // 购物车点击监听
        lin_store_details_gwc.setOnClickListener {
            // Shows nothing when the cart is empty; see createCartPopupWindow.
            createCartPopupWindow()
        }
        // 购物车加减点击监听
        cartListAdapter.onJianClick = {// 减号点击监听
            if (it.number == 1) {
                // At quantity 1, minus removes the item instead of dropping it to 0. Re-assigning
                // datas keeps the adapter pointed at the same cartList.
                cartList.remove(it)
                cartListAdapter.datas = cartList
            } else {
                // Otherwise the quantity goes down by one. In both cases the adapter is refreshed,
                // the popup is dismissed once the cart is empty, and the totals are recomputed.
                it.number -= 1
            }
            cartListAdapter.notifyDataSetChanged()
            if (cartList.size == 0)
                mCustomPopWindow?.dissmiss()
            setPlus()
        }
        // Plus has no upper limit. It raises the quantity, refreshes the list and recomputes the
        // totals.
        cartListAdapter.onJiaClick = {// 加号点击监听
            it.number += 1
            cartListAdapter.notifyDataSetChanged()
            setPlus()
        }
    }

    /**
     * 购物车求和
     */
    fun setPlus() {
        // Recomputes all three totals from cartList each time, starting from zero. Example: one
        // item with retailPrice 12.5, number 2, bonus 1.0 and vBonus 0 gives price 25.0 through
        // NumberUtils, Bonus "2.0", and hides the VBonus label together with jia2.
        var allPrice = 0.0
        var bonus = 0.0
        var virtualBonus = 0.0
        cartList.forEach {
            // Items whose number is 0 or below add nothing to any total.
            if (it.number > 0) {
                // The price total goes through NumberUtils.add and NumberUtils.mul, while the two
                // bonus totals use plain Double arithmetic.
                allPrice = NumberUtils.add(allPrice, NumberUtils.mul(it.retailPrice, it.number.toDouble()))
                bonus += it.bonus * it.number
                virtualBonus += it.vBonus * it.number
            }
        }
        // The total is printed with Double's default formatting, for example "￥25.0".
        tv_store_details_allPirce.text = "￥" + allPrice
        // A zero bonus hides both its label and jia1. The virtual bonus below follows the same
        // rule with jia2.
        if (bonus > 0) {
            tv_store_details_jia1.visibility = View.VISIBLE
            tv_store_details_Bonus.visibility = View.VISIBLE
            tv_store_details_Bonus.text = bonus.toString()
        } else {
            tv_store_details_Bonus.text = "0"
            tv_store_details_jia1.visibility = View.GONE
            tv_store_details_Bonus.visibility = View.GONE
        }
        if (virtualBonus > 0) {
            tv_store_details_jia2.visibility = View.VISIBLE
            tv_store_details_VBonus.visibility = View.VISIBLE
            tv_store_details_VBonus.text = virtualBonus.toString()
        } else {
            tv_store_details_VBonus.text = "0"
            tv_store_details_jia2.visibility = View.GONE
            tv_store_details_VBonus.visibility = View.GONE
        }
    }

    /**
     * 显示购物车Popupwindow
     */
    fun createCartPopupWindow() {
        // 创建contentView
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_store_details, null)
        // 购物车列表
        contentView.rv_pop_store_details.layoutManager = LinearLayoutManager(this)
        // A new content view is inflated on every call, but it always reuses the single
        // cartListAdapter, so the popup lists the live cartList.
        contentView.rv_pop_store_details.adapter = cartListAdapter
        // 清空点击监听
        contentView.tv_pop_store_details.onClick {
            // Clearing empties cartList and resets the three total labels directly, without
            // calling setPlus.
            cartList.clear()
            mCustomPopWindow?.dissmiss()
            tv_store_details_allPirce.text = "￥0.0"
            tv_store_details_Bonus.text = "0"
            tv_store_details_VBonus.text = "0"
        }
        // 创建并显示popWindow
        if (cartList.size != 0) {
            // The popup is built only when the cart has items. With an empty cart nothing is
            // shown, and mCustomPopWindow keeps its previous value.
            cartListAdapter.datas = cartList
            val w = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            val h = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            // The popup is full width and wraps its height. It is anchored to the bottom of
            // lin_stort_details with a y offset equal to the current height of
            // lin_store_details_gwc.
            mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(w ,h)
                    .create()
                    .showAtLocation(lin_stort_details, Gravity.BOTTOM, 0, lin_store_details_gwc.height)
        }
    }

    /**
     * 设置所点击textView的选中状态及下方指示条颜色
     */
    fun setTVList(tv: TextView, view: View) {
        // 选项与指示条列表
        val listT = listOf(tv_store_details_type_sp, tv_store_details_type_tjdp, tv_store_details_type_pj)
        // Tabs and indicator views are listed in the same order, so the clicked pair is the one
        // marked.
        val listV = listOf(view_tv_store_details_type_sp, view_tv_store_details_type_tjdp,
                view_tv_store_details_type_pj)
        // 只选中所点击的tv
        listT.forEach { if (tv == it) tv.isSelected = true else it.isSelected = false }
        // == on views compares identity here. Only the clicked tab's indicator gets green6E, and
        // every other indicator is set to white.
        listV.forEach {
            if (view==it) view.setBackgroundResource(R.color.green6E)
            else it.setBackgroundResource(R.color.white)
        }
    }

    // Fills the shop section from a StoreDetailsBean and wires its buttons. Internal visibility
    // lets other classes in the module call it.
    internal fun setView(data: StoreDetailsBean) {
        tv_store_details_shopName.text = shopname
        // 预定按钮
        tv_store_details_xhl.setOnClickListener {
            // 判断商品数量
            if (cartList.size > 0) {
                // 跳转订单提交页面，并获取数据
                val intent = Intent(this, ShopOrderActivity::class.java)
                // The order screen receives shopid, shopname, UDF02 and the cart as a parcelable
                // list. The listener reads cartList at click time, so it sends the cart's contents
                // at that moment.
                intent.putExtra("shopid", shopid)
                intent.putExtra("shopname", shopname)
                intent.putExtra("UDF02", data.UDF02)
                intent.putParcelableArrayListExtra("cartList", cartList)
                startActivity(intent)
            } else  {
                // An empty cart shows a toast instead of opening the order screen.
                shortToast("还未选择")
            }
        }
        // 设置关注火的数量
        when (data.upnum) {
            in Int.MIN_VALUE .. 29 -> {
                // upnum sets how many fire icons are lit: below 30 none, 30–59 one, 60–89 two, 90
                // or more three. For example, upnum 45 lights only fire1.
                img_store_details_fire1.setImageResource(R.drawable.store_fire_unselected)
                img_store_details_fire2.setImageResource(R.drawable.store_fire_unselected)
                img_store_details_fire3.setImageResource(R.drawable.store_fire_unselected)
            }
            in 30 .. 59 -> {
                img_store_details_fire1.setImageResource(R.drawable.store_fire_selected)
                img_store_details_fire2.setImageResource(R.drawable.store_fire_unselected)
                img_store_details_fire3.setImageResource(R.drawable.store_fire_unselected)
            }
            in 60 .. 89 -> {
                img_store_details_fire1.setImageResource(R.drawable.store_fire_selected)
                img_store_details_fire2.setImageResource(R.drawable.store_fire_selected)
                img_store_details_fire3.setImageResource(R.drawable.store_fire_unselected)
            }
            else -> {
                img_store_details_fire1.setImageResource(R.drawable.store_fire_selected)
                img_store_details_fire2.setImageResource(R.drawable.store_fire_selected)
                img_store_details_fire3.setImageResource(R.drawable.store_fire_selected)
            }
        }
        tv_store_details_allstar.text = data.allstar.toString()// 总分
        // Despite the container's name, a click here opens the shop photo album for shopid.
        lin_store_details_fire.setOnClickListener {// 商家相册点击监听
            val intent = Intent(this, ShopPhotoAlbumActivity::class.java)
            intent.putExtra("shopid", shopid)
            startActivity(intent)
        }
        // Each photo becomes a center-cropped ImageView in the carousel, with dot indicators. With
        // no photos a fixed background drawable is shown instead.
        if (data.listShopPhoto.isNotEmpty()) {// 循环轮播
            val imgs = ArrayList<ImageView>()
            data.listShopPhoto.forEach {
                val img = ImageView(this)
                img.loadSlide(it.PhotoUrl)
                img.scaleType = ImageView.ScaleType.CENTER_CROP
                imgs.add(img)
            }
            slideImage.setData(imgs)
            slideImage.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
        } else {
            rel_vp_store_details.setBackgroundResource(R.drawable.vp_store_details_bg)
        }
        tv_store_details_UDF03.text = data.UDF03
        // 商家标签列表
        val s = data.shoplabel
        // shoplabel is split on ";" into a 5-column grid, so "a;b;c" gives three labels. A null or
        // empty value hides the grid.
        if (s != null && s != "") {
            rv_store_details_shoplabel.visibility = View.VISIBLE
            val labelList = s.split(";")
            rv_store_details_shoplabel.layoutManager = GridLayoutManager(this, 5)
            rv_store_details_shoplabel.adapter = storeDetailsShoplabelAdapter
            storeDetailsShoplabelAdapter.datas = labelList
        } else {
            rv_store_details_shoplabel.visibility = View.GONE
        }
        tv_store_details_Address.text = data.Address// 商家地址
        // 距离保留两位小数
        val d = distance + "00"
        // Appending "00" and cutting at the dot plus two keeps two decimals without rounding. For
        // example, "1.5" becomes "1.500", indexOf gives 1, substring(0, 4) gives "1.50", and the
        // label reads 距离你1.50km.
        val index = distance.indexOf(".")
        val str = d.substring(0, index + 3)
        tv_store_details_distance.text = "距离你" + str + "km"
        // 拨打电话
        img_store_details_phone.setOnClickListener {
            // An empty Phone makes the icon do nothing.
            if (data.Phone != "")
                setPhone(data.Phone)
        }
        // 付款点击监听
        lin_store_details_pay.setOnClickListener {
            // Payment receives the shop's SHOPID, ShopName and LogoUrl from the bean rather than
            // the Intent values.
            val intent = Intent(this, ShopPayActivity::class.java)
            intent.putExtra("SHOPID", data.SHOPID)
            intent.putExtra("ShopName", data.ShopName)
            intent.putExtra("LogoUrl", data.LogoUrl)
            startActivity(intent)
        }
        // 畅销超推
        if (data.listSuperGoods != null && data.listSuperGoods.isNotEmpty()) {
            // With one promoted item, only the first slot shows and both separator views stay
            // visible.
            if (data.listSuperGoods.size == 1) {
                lin_store_details_superGoods.visibility = View.VISIBLE
                view_store_details_superGoods1.visibility = View.VISIBLE
                view_store_details_superGoods2.visibility = View.VISIBLE
                lin_store_details_superGoods1.visibility = View.VISIBLE
                lin_store_details_superGoods2.visibility = View.GONE
                val bean = data.listSuperGoods.first()
                // 商品图
                img_store_details_superGoods1.loadUrl(bean.PicAddress1)
                // 商品名
                tv_store_details_superGoods1_ProductName.text = bean.ProductName
                // 已售数量
                tv_store_details_superGoods1_sellqty.text = "已售:" + bean.sellqty
                // 售价
                tv_store_details_superGoods1_RetailPrice.text = "￥" + bean.RetailPrice
                // 购买
                tv_store_details_superGoods1_buy.setOnClickListener(SoleSuperGoodsBuyClickListener)
            } else if (data.listSuperGoods.size > 1) {
                // With two or more items, both slots show and the separators are hidden. Items
                // beyond index 1 are never displayed.
                lin_store_details_superGoods.visibility = View.VISIBLE
                view_store_details_superGoods1.visibility = View.GONE
                view_store_details_superGoods2.visibility = View.GONE
                lin_store_details_superGoods1.visibility = View.VISIBLE
                lin_store_details_superGoods2.visibility = View.VISIBLE
                var bean = data.listSuperGoods.first()
                // 商品图
                img_store_details_superGoods1.loadUrl(bean.PicAddress1)
                // 商品名
                tv_store_details_superGoods1_ProductName.text = bean.ProductName
                // 已售数量
                tv_store_details_superGoods1_sellqty.text = "已售:" + bean.sellqty
                // 售价
                tv_store_details_superGoods1_RetailPrice.text = "￥" + bean.RetailPrice
                // 购买
                tv_store_details_superGoods1_buy.setOnClickListener(FirstSuperGoodsBuyClickListener)
                bean = data.listSuperGoods[1]
                // 商品图
                img_store_details_superGoods2.loadUrl(bean.PicAddress1)
                // 商品名
                tv_store_details_superGoods2_ProductName.text = bean.ProductName
                // 已售数量
                tv_store_details_superGoods2_sellqty.text = "已售:" + bean.sellqty
                // 售价
                tv_store_details_superGoods2_RetailPrice.text = "￥" + bean.RetailPrice
                // 购买
                tv_store_details_superGoods2_buy.setOnClickListener(SecondSuperGoodsBuyClickListener)
            }
        } else {
            lin_store_details_superGoods.visibility = View.GONE
        }
        // 各种猜热销
        if (data.listGuessGoods != null && data.listGuessGoods.isNotEmpty()) {
            // Guess goods use the same one-versus-two slot layout as the promoted goods above.
            if (data.listGuessGoods.size == 1) {
                lin_store_details_guess.visibility = View.VISIBLE
                view_store_details_guess1.visibility = View.VISIBLE
                view_store_details_guess2.visibility = View.VISIBLE
                lin_store_details_guess1.visibility = View.VISIBLE
                lin_store_details_guess2.visibility = View.GONE
                // 商品1
                img_store_details_guess1.loadUrl(data.listGuessGoods.first().PicAddress1)
                tv_store_details_guess1_ProductName.text = data.listGuessGoods.first().ProductName
                // Buying opens QuizDetailsActivity with the item's shopid, plus ProductNo,
                // ProductName and cloudyno converted to Strings.
                btn_store_details_guess1_buy.setOnClickListener {
                    val intent = Intent(this, QuizDetailsActivity::class.java)
                    intent.putExtra("shopid", data.listGuessGoods.first().shopid)
                    intent.putExtra("ProductNo", data.listGuessGoods.first().ProductNo.toString())
                    intent.putExtra("ProductName", data.listGuessGoods.first().ProductName.toString())
                    intent.putExtra("cloudyno", data.listGuessGoods.first().cloudyno.toString())
                    startActivity(intent)
                }
                // "All" opens ProductChannelActivity with an empty classifyno and a fixed channel
                // name.
                rel_store_details_guess_all.setOnClickListener {
                    val intent = Intent(this, ProductChannelActivity::class.java)
                    intent.putExtra("classifyno", "")
                    intent.putExtra("ClassifyName", "趣味喜猜拆")
                    startActivity(intent)
                }
            } else if (data.listGuessGoods.size > 1) {
                lin_store_details_guess.visibility = View.VISIBLE
                view_store_details_guess1.visibility = View.GONE
                view_store_details_guess2.visibility = View.GONE
                lin_store_details_guess1.visibility = View.VISIBLE
                lin_store_details_guess2.visibility = View.VISIBLE
                // 商品1
                img_store_details_guess1.loadUrl(data.listGuessGoods.first().PicAddress1)
                tv_store_details_guess1_ProductName.text = data.listGuessGoods.first().ProductName
                btn_store_details_guess1_buy.setOnClickListener {
                    val intent = Intent(this, QuizDetailsActivity::class.java)
                    intent.putExtra("shopid", data.listGuessGoods.first().shopid)
                    intent.putExtra("ProductNo", data.listGuessGoods.first().ProductNo.toString())
                    intent.putExtra("ProductName", data.listGuessGoods.first().ProductName.toString())
                    intent.putExtra("cloudyno", data.listGuessGoods.first().cloudyno.toString())
                    startActivity(intent)
                }
                // 商品2
                img_store_details_guess2.loadUrl(data.listGuessGoods[1].PicAddress1)
                tv_store_details_guess2_ProductName.text = data.listGuessGoods[1].ProductName
                // The second slot's button sends the same four extras, taken from index 1.
                btn_store_details_guess2_buy.setOnClickListener {
                    val intent = Intent(this, QuizDetailsActivity::class.java)
                    intent.putExtra("shopid", data.listGuessGoods[1].shopid)
                    intent.putExtra("ProductNo", data.listGuessGoods[1].ProductNo.toString())
                    intent.putExtra("ProductName", data.listGuessGoods[1].ProductName.toString())
                    intent.putExtra("cloudyno", data.listGuessGoods[1].cloudyno.toString())
                    startActivity(intent)
                }
                rel_store_details_guess_all.setOnClickListener {
                    val intent = Intent(this, ProductChannelActivity::class.java)
                    intent.putExtra("classifyno", "")
                    intent.putExtra("ClassifyName", "趣味喜猜拆")
                    startActivity(intent)
                }
            }
        } else {
            lin_store_details_guess.visibility = View.GONE
        }

    }

    private fun setPhone(phone: String) {
        // On API 23 and above the CALL_PHONE permission is requested at runtime through
        // RxPermissions, and a denial shows a long toast. Older versions go straight to callPhone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).request(android.Manifest.permission.CALL_PHONE).subscribe {
                if (it) {
                    callPhone(phone)
                } else {
                    longToast("为了可以联系商家，请授予拨打电话权限")
                }
            }
        } else {
            callPhone(phone)
        }
    }

    private fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call
        // from there.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        startActivity(intent)
    }

    private fun getShopInfo() {
        // Each request method follows the same steps: open a loading dialog, fill BaseData, sign,
        // log, send, and let Transformer.switchSchedulers handle scheduling with the dialog.
        val  dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            it.para1 = shopid
        }
        // Signing runs only after basedata is fully set, so it sees the final request fields.
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        // The response goes to GetShopInfoObserver, which is given this activity and the dialog,
        // each passed twice.
        NewPersonalRetrofitUtil.getApi().getStoreDetailsBeanRequest("Shop", "ShopInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(GetShopInfoObserver(this, dialog, this, dialog))
    }

    private fun getShopClassifyList() {
        val  dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            it.para1 = shopid
            // Empty para2 here, in contrast to getGoodsList, which sends ClassifyNo in para2.
            it.para2 = ""
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getShopClassifyListBeanRequest("Product", "GoodsClassifyList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(GetShopClassifyListObserver(this, dialog, this, dialog))
    }
    internal fun getGoodsList() {
        val  dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            it.para1 = shopid
            it.para2 = ClassifyNo
            // Requests up to 10 products of page page in category ClassifyNo, so these two fields
            // must be set before the call.
            it.pageindex = page
            it.pagesize = 10
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getProductBeanRequest("Product", "GoodsList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(GetGoodsListObserver(this, dialog, this, dialog))
    }
    private fun getGoodsRecommandList() {
        val  dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            it.para1 = shopid
            // Recommendations always request page 1 with up to 10 items; no paging is wired for
            // them.
            it.pageindex = 1
            it.pagesize = 10
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getProductBeanRequest("Product", "GoodsRecommandList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(GetGoodsRecommandListObserver(this, dialog, this, dialog))
    }
    internal fun getShopEvaluation() {
        val  dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            it.para1 = shopid
            // Reviews send para2 "0", the current member from getMS001 as para3, and an empty
            // para4, and request only the first 5.
            it.para2 = "0"
            it.para3 = this.getMS001()
            it.para4 = ""
            it.pageindex = 1
            it.pagesize = 5
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi().getShopEvaluationBeanRequest("Shop", "ShopEvaluation", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(GetShopEvaluationObserver(this, dialog, this, dialog))
    }
    private fun getAddLike(data: ShopEvaluationBean, para1: String) {
        val  dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        baseBean.basedata = BaseData().also {
            // para1 carries the operation, "Add" or "Del", as chosen by onUpnumClick.
            it.para1 = para1
        }
        LikeBean().also {
            if (para1 == "Add") {
                // The two branches differ only in sysid: 0 when adding, and the review's upsysid
                // when deleting.
                it.id = data.ID
                it.memberno = this.getMS001()
                it.shopid = shopid
                it.sourcetype = "02"
                it.sysid = 0
                it.upmemberno = data.MS001
            } else {
                it.id = data.ID
                it.memberno = this.getMS001()
                it.shopid = shopid
                it.sourcetype = "02"
                it.sysid = data.upsysid
                it.upmemberno = data.MS001
            }
            // The filled LikeBean is sent as the request's dataList.
            baseBean.dataList = it
        }
        baseBean.getPersonalSign()
        LogUtil.d("==baseBean$baseBean")
        // The request reuses the ShopEvaluation request method with the
        // "ShopEvaluationCommentOperation" action. Its result goes to GetAddLikeObserver.
        NewPersonalRetrofitUtil.getApi().getShopEvaluationBeanRequest("Shop", "ShopEvaluationCommentOperation", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(GetAddLikeObserver(this, dialog, this, dialog))
    }

    // Payload for a like or unlike. getAddLike fills only id, memberno, shopid, sourcetype, sysid
    // and upmemberno, so createdate, msg, replyname and replysysid stay null.
    data class LikeBean(
            var createdate: String? = null,
            var id: String? = null,
            var memberno: String? = null,
            /**
             * 评论内容
             */
            var msg: String? = null,
            /**
             * 回复某人的名称
             */
            var replyname: String? = null,
            /**
             * 回复某人的sysid
             */
            var replysysid: Int? = null,
            var shopid: String? = null,
            var sourcetype: String? = null,// 02商家
            var sysid: Int? = null,
            var upmemberno: String? = null
    )

}
