/*
 * Drives a mall screen that shows a square banner carousel, a grid of up to eight goods categories
 * and a paged two-column goods list, and sends taps on them to other screens. The goods query is
 * built from fragment fields (orderby, orderbyway, producttype, scorerange, type) that the sort
 * tabs and the filter popup change. Each such change resets page to 1 before reloading, while
 * pull-to-refresh resets page and load-more advances it. Every network call goes through an RxJava
 * observer that stores its Disposable in the base fragment's disposableList and gets a loading
 * dialog. The filter popup first needs two option lists, a fixed local one and one fetched from
 * the server, each built once and reused, and then the popup is rebuilt and shown; a newcomer-gift
 * button fetches member info and shows an image dialog that either opens a page or claims scores.
 */
package com.gb.huixiangshou.enjoy.mall

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewFragment
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.CarouselMapBean
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.MemberInfoBean
import com.gb.huixiangshou.enjoy.bean.ScoreBean
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.enjoy.home.activity.ShoppingCartNewActivity
import com.gb.huixiangshou.enjoy.home.adapter.HomeClassifyListAdapter
import com.gb.huixiangshou.enjoy.mall.activity.ClassificationActivity
import com.gb.huixiangshou.enjoy.mall.activity.ClassifiedGoodsActivity
import com.gb.huixiangshou.enjoy.mall.adapter.ClassifiedGoodsAdapter
import com.gb.huixiangshou.enjoy.mall.adapter.SalaryAdapter
import com.gb.huixiangshou.enjoy.mall.adapter.WelfareAdapter
import com.gb.huixiangshou.enjoy.mine.activity.CopyrightStatementActivity
import com.gb.huixiangshou.enjoy.mine.activity.MyNewOrderActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.SortBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.SlideImage
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.RetrofitUtilGet
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.loadSlide
import com.gb.huixiangshou.util.ui.loadUrl

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_mall.*

import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MallFragment : BaseNewFragment() {
    /**
     * Content of the filter popup; it is inflated anew on each createSpinnerPopupWindow call, so
     * only the latest popup's views are held here.
     */
    private var filtercontentView: View ?= null
    /**
     * Assigned only in createSpinnerPopupWindow, and every showAsDropDown or dissmiss call in this
     * class runs after that method has built it.
     */
    internal lateinit var mCustomPopWindow: CustomPopWindow
    /**
     * Read from the host activity's intent in initView and sent with the banner, category and
     * goods requests and with every ClassificationActivity or ClassifiedGoodsActivity launch.
     */
    var type = ""//当前类型
    private var ClassifyName = ""
    /**
     * ClassifyNo and topclassify are never reassigned in this class, so the goods query from this
     * screen always carries empty classifyno and topclassify.
     */
    private var ClassifyNo = ""
    private var topclassify = ""
    private var orderby = "1"//1综合2数量3积分
    private var orderbyway = ""//空综合asc积分desc积分
    private var producttype = ""//0全部1纯积分2现金+积分3纯现金4糖果商品5非糖果商品
    /**
     * Empty until the filter popup's confirm button copies the second list's pick into it.
     */
    private var scorerange = ""
    /**
     * Fixed six-entry product-type option list built by getSalaryTypeData; while it is empty,
     * filterType builds it before anything else.
     */
    private var salaryList: List<SortBean> = listOf()
    /**
     * Created on first access through MallSalaryAdapterFactory; the same adapter instance is
     * attached to every rebuilt filter popup, so the data set on it carries over.
     */
    private val salaryAdapter: SalaryAdapter by lazy(MallSalaryAdapterFactory)
    /**
     * Score-range options from the GetBaseVarInfo call; it stays empty until that call succeeds
     * with code 0, and the filter flow fetches again while it is empty.
     */
    internal var welfareList: List<ScoreBean> = listOf()
    /**
     * Shows welfareList; like salaryAdapter, this one instance is reused by every rebuilt popup.
     */
    internal val welfareAdapter: WelfareAdapter by lazy(MallWelfareAdapterFactory)
    /**
     * One-based page index for the goods list; load-more raises it before the request and a failed
     * request lowers it again, so a retry asks for the same page.
     */
    var page = 1
    /**
     * Holds every goods item loaded so far across pages; it is cleared only when a page-1 response
     * arrives and handed whole to adapter after each success.
     */
    internal val allList = ArrayList<GoodsListByConditionBean>()
    private var vpList: List<CarouselMapBean> = listOf()
    /**
     * Lazily bound to vp_mall and lin_vp_mall; its only use is in setSlideImage, which runs from a
     * network callback after the layout is inflated.
     */
    private val slideImage: SlideImage by lazy {
        SlideImage(
            vp_mall,
            activity,
            lin_vp_mall
        )
    }
    /**
     * Goods-list adapter for rv_mall; adapterClassif on the next line feeds the category grid.
     */
    internal val adapter: ClassifiedGoodsAdapter by lazy(MallAdapterFactory)
    private val adapterClassif : HomeClassifyListAdapter by lazy(MallAdapterClassifFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mall, container, false)
    }

    /**
     * Wires every view of the screen and starts the first banner, category and goods requests; it
     * reads the host activity's intent, so it needs an attached activity.
     */
    override fun initView() {
        type = activity!!.intent.getStringExtra("type")

        /** 轮播图片  */
        val layoutParams = rel_vp_mall.layoutParams
        // Width and height both take the screen width, giving a square banner; for example a
        // 1080-pixel-wide screen gets a 1080 by 1080 area.
        layoutParams.width = ScreenUtils.getScreenWidth(activity)
        layoutParams.height = ScreenUtils.getScreenWidth(activity)
        rel_vp_mall.layoutParams = layoutParams
        getStartADS()

        /** 商品分类  */
        getShopClassifyList()

        // Four columns; with the eight-cell cap from getShopClassifyList the grid shows at most
        // two rows.
        rv_mall_type.layoutManager = GridLayoutManager(activity, 4)
        rv_mall_type.adapter = adapterClassif
        rv_mall_type.isNestedScrollingEnabled = false
        // The tapped category's ClassifyNo is sent as topclassify, while ClassifyNo is sent empty.
        adapterClassif.setOnItemClick { shopClassifyListBean ->
            startActivity(Intent(activity, ClassifiedGoodsActivity::class.java)
                .putExtra("ClassifyName", shopClassifyListBean.ClassifyName)
                .putExtra("ClassifyNo", "")
                .putExtra("topclassify", shopClassifyListBean.ClassifyNo)
                .putExtra("type", type))
        }

        /** 商品  */
        getGoodsListByCondition()
        /*** 下拉刷新 */
        refresh_mall.setOnRefreshListener {
            // A refresh restarts from page 1, and the page-1 success branch clears allList before
            // adding the new items.
            page = 1
            getGoodsListByCondition()
        }
        /*** 上拉加载 */
        loadM_mall.setOnLoadMoreListener {
            // Page advances before the request; onError in getGoodsListByCondition steps it back
            // if this load fails.
            page++
            getGoodsListByCondition()
        }

        rv_mall.layoutManager = GridLayoutManager(activity, 2)
        rv_mall.adapter = adapter
        rv_mall.isNestedScrollingEnabled = false
        adapter.setOnItemClick { item ->
            startActivity(
                Intent(
                    activity,
                    ProductDetailsSActivity::class.java
                ).putExtra("ProductNo", item.ProductNo).putExtra("SHOPID", item.shopid)
            )
        }

        //全部分类
        img_mall_allClass.setOnClickListener {
            // The full category screen is given only type.
            startActivity(Intent(activity, ClassificationActivity::class.java).putExtra("type", type))
        }

        //搜索商品
        tv_mall_search.setOnClickListener {
            // Search reuses ClassifiedGoodsActivity, marked by the ClassifyName value "search"
            // with empty category numbers.
            startActivity(
                Intent(activity, ClassifiedGoodsActivity::class.java).putExtra("ClassifyName", "search")
                    .putExtra("ClassifyNo", "")
                    .putExtra("topclassify", "")
                    .putExtra("type", type)
            )
        }

        //购物车
        img_mall_shoppingCart.setOnClickListener {
            startActivity(Intent(activity, ShoppingCartNewActivity::class.java))
        }

        //全部记录
        lin_mall_recording.setOnClickListener {
            startActivity(Intent(activity, MyNewOrderActivity::class.java))
        }

        //全部商品
        lin_mall_allCommodity.setOnClickListener{
            // Same target as search, but ClassifyName carries the all-goods label instead of
            // "search".
            startActivity(Intent(activity,ClassifiedGoodsActivity::class.java)
                .putExtra("ClassifyName","全部商品")
                .putExtra("ClassifyNo","")
                .putExtra("topclassify","")
                .putExtra("type", type))
        }

        //新人大礼包就是积分第一次领取
        img_mall_newcomer_package.setOnClickListener {
            // Member info is fetched first; the gift dialog opens only if that call returns code
            // 0.
            getScoresMemberInfo()
        }

        /** 综合 */
        tv_mall_comprehensive.isSelected = true
        // Comprehensive order: orderby 1 with no direction, back to page 1; the score arrow
        // returns to its down icon.
        lin_mall_comprehensive.setOnClickListener {
            orderby = "1"
            orderbyway = ""
            page = 1
            getGoodsListByCondition()
            img_mall_integral.setImageResource(R.drawable.under)
            tv_mall_comprehensive.isSelected = true
            tv_mall_integral.isSelected = false
            tv_mall_quantity.isSelected = false
            tv_mall_filter.isSelected = false
        }

        /** 积分 */
        lin_mall_integral.setOnClickListener {
            orderby = "3"
            // Toggles direction: only a current "asc" turns into "desc"; any other value,
            // including the empty one left by the other tabs, becomes "asc", so the first tap
            // after switching tabs always sorts ascending.
            orderbyway = if (orderbyway == "asc"){
                img_mall_integral.setImageResource(R.drawable.under)
                "desc"
            }else{
                img_mall_integral.setImageResource(R.drawable.top)
                "asc"
            }
            // Any sort change restarts from page 1, so the success branch replaces the old pages
            // instead of appending to them.
            page = 1
            getGoodsListByCondition()
            tv_mall_integral.isSelected = true
            tv_mall_comprehensive.isSelected = false
            tv_mall_quantity.isSelected = false
            tv_mall_filter.isSelected = false
        }

        /** 数量 */
        lin_mall_quantity.setOnClickListener {
            // Quantity order: orderby 2, with the direction cleared as on the comprehensive tab.
            orderby = "2"
            orderbyway = ""
            page = 1
            getGoodsListByCondition()
            img_mall_integral.setImageResource(R.drawable.under)
            tv_mall_integral.isSelected = false
            tv_mall_comprehensive.isSelected = false
            tv_mall_quantity.isSelected = true
            tv_mall_filter.isSelected = false
        }

        /** 筛选 */
        lin_mall_filter.setOnClickListener {
            // Filter only marks its tab and opens the popup; orderby and orderbyway keep their
            // values, and the list reloads only when the popup's confirm button is pressed.
            tv_mall_integral.isSelected = false
            tv_mall_comprehensive.isSelected = false
            tv_mall_quantity.isSelected = false
            tv_mall_filter.isSelected = true
            filterType()
        }

    }

    /**
     * Reload hook from the base class: refreshes member info and the category grid, but not the
     * banner or the goods list.
     */
    override fun vpRefreshData() {
        super.vpRefreshData()
        getMemberInfo()
        getShopClassifyList()
    }

    /**
     * Loads banner data using the screen type; errors are only logged, so the carousel stays as it
     * was.
     */
    private fun getStartADS() {
        val dialog = activity!!.createLoadingDialog()
        RetrofitUtilGet.getStartADS("79", activity!!.getMS001(), type)
            .subscribe(object : NewCommonObserver<BaseResultBean<List<CarouselMapBean>>>(
                activity!!, dialog
            ) {
                // Each observer in this class hands its Disposable to the base fragment's
                // disposableList, so every subscription made here is gathered in one list.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<List<CarouselMapBean>>) {
                    setSlideImage(it.data)
                }
            })
    }

    /**
     * Same banner request as getStartADS, but without the type argument.
     */
    private fun getStartAD() {
        val dialog = activity!!.createLoadingDialog()
        RetrofitUtilGet.getStartAD("79", activity!!.getMS001())
            .subscribe(object :
                NewCommonObserver<BaseResultBean<List<CarouselMapBean>>>(activity!!, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    LogUtil.d(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<List<CarouselMapBean>>) {
                    setSlideImage(it.data)
                }
            })
    }

    /**
     * Builds one center-cropped ImageView per carousel entry from its PicAddress1, keeps the data
     * in vpList and hands the views to slideImage; an empty list passes no views.
     */
    private fun setSlideImage(dataList: List<CarouselMapBean>) {
        val list = ArrayList<ImageView>()
        vpList = dataList
        for ((index) in dataList.withIndex()) {
            val view = ImageView(activity)
            view.loadSlide(dataList[index].PicAddress1)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            list.add(view)
        }
        slideImage.setData(list)
        //圆点
        slideImage.setImgGroup(R.drawable.dot_select, R.drawable.dot_unselect)
    }

    /**
     * Posts the Member/MemberInfo request; on success the only feedback is a toast of the server
     * message when the code is not 0.
     */
    private fun getMemberInfo() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val basedata = BaseData()
        basedata.para1 = activity!!.getMS001()
        baseBean.basedata = basedata
        // getPersonalSign is called only after basedata is set on the bean, the order every
        // request builder in this class keeps.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest(
                "Member",
                "MemberInfo", baseBean
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(activity, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@MallFragment.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    if (it.code != 0) {
                        this@MallFragment.shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Shows the newcomer-gift dialog for the given member info; popimgurl must be non-null because
     * of the !! dereference, and back presses and outside taps do not close the dialog.
     */
    internal fun mainScoresDialog(memberInfo: MemberInfoBean) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_main_isfirstgetscores, null, false)
        val dialog = AlertDialog.Builder(activity!!, R.style.MainDialog).setView(view).create()
        val window = dialog.window!!
        val wl = window.attributes
        // A transparent background and zero decor padding leave only the inflated image layout
        // visible.
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = wl
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val params = view.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).layoutParams
        params.width = ScreenUtils.getScreenWidth(activity)
        // The gift image spans the screen width and is 0.6 times as tall, so a 1080-pixel width
        // gives a height of 648.
        params.height = (ScreenUtils.getScreenWidth(activity)*.6).toInt()
        view.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).layoutParams = params

        view.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).loadUrl(memberInfo.popimgurl!!)
        view.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_jump).setOnClickListener {
            if (memberInfo.popgourl != null && memberInfo.popgourl != ""){
                startActivity(Intent(activity, CopyrightStatementActivity::class.java)
                    .putExtra("type", "Scores")
                    .putExtra("popgourl", memberInfo.popgourl))
            }else{
                getMemberFirstGetScores()
            }
            dialog.dismiss()
        }
        // The cancel image gets a listener built around this dialog.
        view.findViewById<ImageView>(R.id.img_dialog_main_redEnvelope_cancel).setOnClickListener(MallMainScoresClickListener(dialog))
    }

    /**
     * Same MemberInfo request as getMemberInfo, but a code 0 reply opens mainScoresDialog with the
     * returned data, and any other code shows the server message.
     */
    private fun getScoresMemberInfo() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val basedata = BaseData()
        basedata.para1 = activity!!.getMS001()
        baseBean.basedata = basedata
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest(
                "Member",
                "MemberInfo", baseBean
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(activity, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@MallFragment.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    if (it.code == 0) {
                        mainScoresDialog(it.data)
                    } else {
                        this@MallFragment.shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Calls Member/MemberFirstGetScores and shows the server message whatever the code is, so
     * success and refusal both reach the user only as a toast.
     */
    private fun getMemberFirstGetScores() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val basedata = BaseData()
        basedata.para1 = activity!!.getMS001()
        baseBean.basedata = basedata
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getMemberInfoBeanRequest(
                "Member",
                "MemberFirstGetScores", baseBean
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<MemberInfoBean>>(activity, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@MallFragment.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<MemberInfoBean>) {
                    this@MallFragment.shortToast(it.message)
                }
            })
    }

    /**
     * Loads the category grid; para1 is sent empty, and type decides whether para2 or para3 is
     * filled.
     */
    private fun getShopClassifyList() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val basedata = BaseData()
        basedata.para1 = ""
        // For type "04" para2 gets "12" and para3 stays unset; any other type goes into para3.
        if (type == "04"){
            basedata.para2 = "12"
        }else{
            basedata.para3 = type
        }
        baseBean.basedata = basedata
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getShopClassifyListBeanRequest(
                "Product",
                "GoodsClassifyList", baseBean
            )
            .compose<BaseResultBean<ArrayList<ShopClassifyListBean>>>(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(activity!!, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@MallFragment.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0){
                        // The grid holds at most eight cells: up to seven categories plus a
                        // trailing all-goods entry. For example, 5 categories give 6 cells, and 12
                        // categories give the first 7 plus the entry, 8 cells.
                        if (it.data.size < 8){
                            val listData = ArrayList<ShopClassifyListBean>()
                            listData.addAll(it.data)
                            listData.add(ShopClassifyListBean("全部商品", "-1","-1", "pictureurl", false))
                            adapterClassif.setDatas(listData)
                        }else{
                            val listData = ArrayList<ShopClassifyListBean>()
                            for ((index) in it.data.withIndex()){
                                if (index < 7){
                                    listData.add(it.data[index])
                                }
                            }
                            listData.add(ShopClassifyListBean("全部商品", "-1","-1", "pictureurl", false))
                            adapterClassif.setDatas(listData)
                        }
                    }else{
                        this@MallFragment.shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Opens the filter popup after fetching whatever is missing: first the fixed type list, then
     * the score list. Whichever step completes the set builds and shows the popup, so a failed
     * score request leaves nothing shown.
     */
    private fun filterType() {
        if (salaryList.isEmpty()) {
            getSalaryTypeData()
        } else {
            salaryAdapter.setDatas(salaryList)
            if (welfareList.isEmpty()) {
                getGetBaseVarInfo()
            } else {
                welfareAdapter.setDatas(welfareList)
                createSpinnerPopupWindow()
                /** 是相对某个View的左下角  */
                mCustomPopWindow.showAsDropDown(lin_mall_filter)
            }

        }
    }

    /**
     * 0全部商品 1纯积分 2现金+积分 3纯现金 4糖果商品 5非糖果商品
     */
    private fun getSalaryTypeData() {
        // Builds the six product-type options locally, with no set to 0 through 5 to match the
        // codes listed for producttype, and only entry 0 preselected.
        val list = ArrayList<SortBean>()
        for (index in 0..5) {
            val sortBean = SortBean()
            sortBean.no = index.toString()
            when (index) {
                0 -> {
                    sortBean.name = "全部商品"
                    sortBean.isSelected = true
                }
                1 -> {
                    sortBean.name = "纯积分"
                    sortBean.isSelected = false
                }
                2 -> {
                    sortBean.name = "现金+积分"
                    sortBean.isSelected = false
                }
                3 -> {
                    sortBean.name = "纯现金"
                    sortBean.isSelected = false
                }
                4 -> {
                    sortBean.name = "糖果商品"
                    sortBean.isSelected = false
                }
                5 -> {
                    sortBean.name = "非糖果商品"
                    sortBean.isSelected = false
                }
            }
            list.add(sortBean)
        }
        salaryList = list
        salaryAdapter.setDatas(salaryList)
        // Continues the same chain as filterType: fetch the score list while it is still empty,
        // otherwise build and show the popup.
        if (welfareList.isEmpty()) {
            getGetBaseVarInfo()
        } else {
            welfareAdapter.setDatas(welfareList)
            createSpinnerPopupWindow()
            /** 是相对某个View的左下角  */
            mCustomPopWindow.showAsDropDown(lin_mall_filter)
        }

    }

    /**
     * Builds a new popup on every call, attaching the shared adapters to fresh RecyclerViews and
     * giving each adapter its new recyclerView reference; the pick refs below start over with each
     * build.
     */
    internal fun createSpinnerPopupWindow() {
        val inflater = LayoutInflater.from(activity)
        filtercontentView = inflater.inflate(R.layout.item_popwindow_filter, null)
        filtercontentView!!.findViewById<RecyclerView>(R.id.rv_item_popwindow_filter_one).layoutManager = GridLayoutManager(activity, 4)
        filtercontentView!!.findViewById<RecyclerView>(R.id.rv_item_popwindow_filter_one).adapter = salaryAdapter
        salaryAdapter.recyclerView = filtercontentView!!.findViewById(R.id.rv_item_popwindow_filter_one)

        filtercontentView!!.findViewById<RecyclerView>(R.id.rv_item_popwindow_filter_two).layoutManager = GridLayoutManager(activity, 4)
        filtercontentView!!.findViewById<RecyclerView>(R.id.rv_item_popwindow_filter_two).adapter = welfareAdapter
        welfareAdapter.recyclerView = filtercontentView!!.findViewById(R.id.rv_item_popwindow_filter_two)
        // The size arguments -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT layout
        // constants.
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(activity).setView(filtercontentView!!)
            .size(-1, -2)
            .create()

        // Both picks start as an empty string on each build and are shared with the item callbacks
        // through these refs; the confirm button reads them back as strings.
        val Sort = Ref.ObjectRef<Any?>().apply { element = "" }
        val welfare = Ref.ObjectRef<Any?>().apply { element = "" }
        /** 0全部商品 1纯积分 2现金+积分 3纯现金 4糖果商品 5非糖果商品 */
        salaryAdapter.setOnItemClick(MallSpinnerSortCallback(Sort))

        welfareAdapter.setOnItemClick(MallSpinnerScoreCallback(welfare))

        /** 筛选完  */
        filtercontentView!!.findViewById<Button>(R.id.btn_item_popwindow_filter_determine).setOnClickListener {
            // Confirm copies the picks into producttype and scorerange, restarts at page 1,
            // reloads and closes the popup; if no callback has replaced a ref, its field is set to
            // the empty string.
            producttype = Sort.element as String
            scorerange = welfare.element as String
            page = 1
            getGoodsListByCondition()
            mCustomPopWindow.dissmiss()
        }
    }

    /**
     * Snapshots the current sort, filter and type fields into the request body; productname,
     * shopid, stockif and vscorerange are always sent empty.
     */
    private fun getJson(): GoodsListByCondition {
        val goodsListByCondition = GoodsListByCondition()
        goodsListByCondition.classifyno = ClassifyNo
        goodsListByCondition.orderby = orderby
        goodsListByCondition.orderbyway = orderbyway
        goodsListByCondition.productname = ""
        goodsListByCondition.producttype = producttype
        goodsListByCondition.scorerange = scorerange
        goodsListByCondition.classify = type
        goodsListByCondition.shopid = ""
        goodsListByCondition.stockif = ""
        goodsListByCondition.topclassify = topclassify
        goodsListByCondition.vscorerange = ""
        return goodsListByCondition
    }

    /**
     * Loads one page of ten goods for the current page and query fields; the refresh spinner is
     * stopped on both success and failure.
     */
    private fun getGoodsListByCondition(){
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val basedata = BaseData()
        basedata.pageindex = page
        basedata.pagesize = 10
        baseBean.basedata = basedata
        baseBean.dataList = getJson()
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getGoodsListByConditionBeanRequest(
                "Product",
                "GoodsListByCondition", baseBean
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(activity, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    refresh_mall.isRefreshing = false
                    // Only a page above 1 is stepped back, undoing the load-more increment; page 1
                    // stays as it is.
                    if (page > 1) {
                        page--
                    }
                    this@MallFragment.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    refresh_mall.isRefreshing = false
                    if (it.code == 0) {
                        // Page 1 replaces the list and later pages append; for example, pages 1
                        // and 2 with ten items each leave 20 items in allList.
                        if (page == 1) {
                            allList.clear()
                        }
                        allList.addAll(it.data)
                        adapter.setDatas(allList)
                    } else {
                        this@MallFragment.shortToast(it.message)
                    }
                }
            })
    }

    //查询积分列表
    private fun getGetBaseVarInfo() {
        // Fetches the score-range options from Sys/GetBaseVarInfo with para1 "CMS" and para2
        // "score"; on code 0 it stores them, builds the popup and shows it under the filter tab,
        // which ends the filterType chain.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val basedata = BaseData()
        basedata.para1 = "CMS"
        basedata.para2 = "score"
        baseBean.basedata = basedata
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        NewPersonalRetrofitUtil.getApi()
            .getScoreBeanRequest(
                "Sys",
                "GetBaseVarInfo", baseBean
            )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ScoreBean>>>(activity, dialog) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    this@MallFragment.shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ScoreBean>>) {
                    if (it.code == 0) {
                        welfareList = it.data
                        welfareAdapter.setDatas(welfareList)
                        createSpinnerPopupWindow()
                        mCustomPopWindow.showAsDropDown(lin_mall_filter)
                    } else {
                        this@MallFragment.shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Request body for the goods query; every field defaults to an empty string, and getJson sets
     * all of them.
     */
    data class GoodsListByCondition(
        var classifyno: String = "",
        var orderby: String = "",
        var orderbyway: String = "",
        var productname: String = "",
        var producttype: String = "",
        var scorerange: String = "",
        var shopid: String = "",
        var stockif: String = "",
        var topclassify: String = "",
        var classify: String = "",
        var vscorerange: String = ""
    )
}
