/*
 * Shows a paged two-column grid of goods for one category, or for a free-text search, using the
 * "Product"/"GoodsListByCondition" request. initViews reads the intent extras, wires up the grid,
 * the sort tabs, the search box and the filter, and then loads page 1. The sort tabs and the
 * filter popup change the orderby, orderbyway, producttype and scorerange fields, set the
 * listener's page back to 1 and reload; getJson copies those fields and the search text into every
 * request. The filter popup is built only once both salaryList (made locally) and welfareList
 * (fetched once from "Sys"/"GetBaseVarInfo") are filled, so filterType chains through
 * getSalaryTypeData and getGetBaseVarInfo until both exist.
 */
package com.gb.huixiangshou.enjoy.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.ScoreBean
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.enjoy.mall.adapter.ClassifiedGoodsAdapter
import com.gb.huixiangshou.enjoy.mall.adapter.SalaryAdapter
import com.gb.huixiangshou.enjoy.mall.adapter.WelfareAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.SortBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_classified_goods.*
import kotlinx.android.synthetic.main.item_popwindow_filter.view.*

class ClassifiedGoodsActivity : BaseActivity() {

    // Also works as a mode switch: the value "search" shows the search bar and leaves the title
    // blank, and any other value becomes the title.
    private var ClassifyName: String = ""
    // These three are sent unchanged in every request, as classifyno, topclassify and classify
    // (type goes into classify).
    private var ClassifyNo: String = ""
    private var topclassify: String = ""
    private var type: String = ""

    private lateinit var listener: RefreshLoadListener

    // Holds the goods accumulated across pages and is passed with each new page to refreshLoad
    // together with adapter.
    val allList = ArrayList<GoodsListByConditionBean>()

    internal val adapter: ClassifiedGoodsAdapter by lazy {
        ClassifiedGoodsAdapter(R.layout.item_classified_goods)
    }

    // The comprehensive tab sets "1", the quantity tab "2" and the points tab "3". orderbyway is
    // non-empty only under "3", and producttype and scorerange change only when the filter popup
    // is confirmed.
    private var orderby = "1"
    private var orderbyway = ""
    private var producttype = ""
    private var scorerange = ""


    override fun viewId(): Int {
        return R.layout.activity_classified_goods
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_navigation.setOnClickListener { finish() }

        // All four extras must be present, because getStringExtra returns a platform type and a
        // missing key would put null into a non-null String at these assignments.
        ClassifyName = intent.getStringExtra("ClassifyName")
        ClassifyNo = intent.getStringExtra("ClassifyNo")
        topclassify = intent.getStringExtra("topclassify")
        type = intent.getStringExtra("type")

        if (ClassifyName == "search") {
            head_title.text = ""
            lin_classified_goods_search.visibility = View.VISIBLE
        } else {
            head_title.text = ClassifyName
            lin_classified_goods_search.visibility = View.GONE
        }

        rv_classified_goods.layoutManager = GridLayoutManager(this, 2)
        rv_classified_goods.adapter = adapter
        // A tapped goods item opens its detail screen, keyed by its ProductNo and shopid.
        adapter.setOnItemClick {
            val intent = Intent(this, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo", it.ProductNo)
            intent.putExtra("SHOPID", it.shopid)
            startActivity(intent)
        }

        // The first page is requested before listener is assigned, which works because the
        // response path never reads listener.
        getGoodsListByCondition(1)

        // Load-more asks for the page number the listener tracks. Every change of criteria below
        // sets listener.page to 1 so that later load-more calls continue the new query rather than
        // the old one.
        listener = object : RefreshLoadListener(refresh_classified_goods, rv_classified_goods) {
            override fun onLoadMore(page: Int) {
                getGoodsListByCondition(page)
            }
        }

        // Comprehensive is highlighted first because orderby starts at "1".
        tv_classified_goods_comprehensive.isSelected = true

        //综合
        lin_classified_goods_comprehensive.setOnClickListener {
            orderby = "1"
            orderbyway = ""
            listener.page = 1
            getGoodsListByCondition(1)
            // The points arrow goes back to its down icon whenever another sort is chosen, because
            // orderbyway is cleared too.
            img_classified_goods_integral.setImageResource(R.drawable.under)
            tv_classified_goods_comprehensive.isSelected = true
            tv_classified_goods_integral.isSelected = false
            tv_classified_goods_quantity.isSelected = false
            tv_classified_goods_filter.isSelected = false
        }
        //积分
        lin_classified_goods_integral.setOnClickListener {
            orderby = "3"
            // Each tap alternates the direction. Coming from another tab, orderbyway is "", so the
            // first tap gives "asc" with the up arrow, the second "desc", and the third "asc"
            // again.
            if (orderbyway == "asc") {
                orderbyway = "desc"
                img_classified_goods_integral.setImageResource(R.drawable.under)
            } else {
                orderbyway = "asc"
                img_classified_goods_integral.setImageResource(R.drawable.top)
            }
            listener.page = 1
            getGoodsListByCondition(1)
            tv_classified_goods_integral.isSelected = true
            tv_classified_goods_comprehensive.isSelected = false
            tv_classified_goods_quantity.isSelected = false
            tv_classified_goods_filter.isSelected = false
        }
        //数量
        lin_classified_goods_quantity.setOnClickListener {
            orderby = "2"
            orderbyway = ""
            listener.page = 1
            getGoodsListByCondition(1)
            img_classified_goods_integral.setImageResource(R.drawable.under)
            tv_classified_goods_integral.isSelected = false
            tv_classified_goods_comprehensive.isSelected = false
            tv_classified_goods_quantity.isSelected = true
            tv_classified_goods_filter.isSelected = false
        }
        //筛选
        lin_classified_goods_filter.setOnClickListener {
            // This tab only highlights itself and opens the popup; nothing reloads until the
            // popup's confirm button is pressed.
            tv_classified_goods_integral.isSelected = false
            tv_classified_goods_comprehensive.isSelected = false
            tv_classified_goods_quantity.isSelected = false
            tv_classified_goods_filter.isSelected = true
            filterType()
        }
        // Fires on the send or done IME action, or on a hardware Enter key-down. Returning true
        // consumes the event, while anything else falls through with false.
        edt_classified_goods_search.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
                listener.page = 1
                getGoodsListByCondition(1)
                // The keyboard is hidden through the focused view's window token, so a view must
                // have focus here.
                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(
                            currentFocus!!.windowToken, 0)
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    // Empty until the filter is first opened; after that the six built-in options are reused.
    private var salaryList: List<SortBean> = listOf()
    private val salaryAdapter: SalaryAdapter by lazy {
        SalaryAdapter(R.layout.item_classified_goods_score)
    }

    // Filled only by a successful GetBaseVarInfo response. After a failure it stays empty, so the
    // next filter tap fetches it again.
    var welfareList: List<ScoreBean> = listOf()
    internal val welfareAdapter: WelfareAdapter by lazy {
        WelfareAdapter(R.layout.item_classified_goods_score)
    }

    // Three paths lead to the popup. On the first open, both lists are built or fetched and
    // getGetBaseVarInfo shows the popup. If the welfare fetch failed earlier, only that fetch
    // repeats. Once both lists are cached, the popup is rebuilt and shown at once.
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
                mCustomPopWindow.showAsDropDown(lin_classified_goods_filter);
            }

        }
    }

    // Builds six goods-type options numbered "0" to "5", with "0" selected. The chosen option's no
    // becomes producttype.
    private fun getSalaryTypeData() {
        val list = ArrayList<SortBean>().apply {
            for (i in 0..5) {
                val bean = SortBean()
                bean.no = i.toString()
                when (i) {
                    0 -> {
                        bean.name = "全部商品"
                        bean.isSelected = true
                    }
                    1 -> {
                        bean.name = "纯积分"
                        bean.isSelected = false
                    }
                    2 -> {
                        bean.name = "现金+积分"
                        bean.isSelected = false
                    }
                    3 -> {
                        bean.name = "纯现金"
                        bean.isSelected = false
                    }
                    4 -> {
                        bean.name = "糖果商品"
                        bean.isSelected = false
                    }
                    5 -> {
                        bean.name = "非糖果商品"
                        bean.isSelected = false
                    }
                }
                add(bean)
            }
        }
        salaryList = list
        salaryAdapter.setDatas(salaryList)

        // Same continuation as in filterType: the popup can appear only after welfareList is
        // filled.
        if (welfareList.isEmpty()) {
            getGetBaseVarInfo()
        } else {
            welfareAdapter.setDatas(welfareList)
            createSpinnerPopupWindow()
            mCustomPopWindow.showAsDropDown(lin_classified_goods_filter);
        }


    }

    private var filtercontentView: View? = null
    //筛选弹窗
    fun createSpinnerPopupWindow() {
        // Every call inflates a fresh view, rebinds both adapters to its grids and replaces
        // mCustomPopWindow, so no popup view is reused between openings.
        var context = this
        // 获取布局文件item_popwindow_filter的视图
        filtercontentView = LayoutInflater.from(context).inflate(R.layout.item_popwindow_filter,
                null);
        // 创建PopupWindow实例,宽度填满,高度自适应

        filtercontentView!!.run {
            // Both option grids have four columns, and each adapter is handed its RecyclerView.
            rv_item_popwindow_filter_one.layoutManager = GridLayoutManager(context, 4)
            rv_item_popwindow_filter_one.adapter = salaryAdapter
            salaryAdapter.recyclerView = rv_item_popwindow_filter_one
            rv_item_popwindow_filter_two.layoutManager = GridLayoutManager(context, 4)
            rv_item_popwindow_filter_two.adapter = welfareAdapter
            welfareAdapter.recyclerView = rv_item_popwindow_filter_two
            mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                    .setView(this)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create()
        }

        // These selections are local and start empty each time the popup is built. Confirming
        // without tapping any option therefore sets producttype and scorerange to "", which clears
        // both filters.
        var salary = ""
        var welfare = ""

        salaryAdapter.setOnItemClick {
            salary = it.no
        }

        // The "全部" entry maps to "" (no score range). It is the entry that getGetBaseVarInfo puts
        // in front of the fetched list.
        welfareAdapter.setOnItemClick {
            welfare =
                    if (it.VarValue == "全部") {
                        ""
                    } else {
                        it.VarValue
                    }
        }

        // Confirm copies both choices into the fields, restarts paging at 1, reloads and closes
        // the popup.
        filtercontentView!!.btn_item_popwindow_filter_determine.setOnClickListener {
            producttype = salary
            scorerange = welfare
            listener.page = 1
            getGoodsListByCondition(1)
            mCustomPopWindow.dissmiss()
        }


    }

    // Assigned only in createSpinnerPopupWindow, and every showAsDropDown call in this activity
    // directly follows that call.
    internal lateinit var mCustomPopWindow: CustomPopWindow

    // The request body. getJson always sends shopid, stockif and vscorerange empty.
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

    // Built fresh for each request from the current fields. The search text is read from the edit
    // box even when the search bar is hidden.
    private fun getJson(): GoodsListByCondition {
        var goodsListByCondition = GoodsListByCondition()
        goodsListByCondition.classifyno = ClassifyNo
        goodsListByCondition.orderby = orderby
        goodsListByCondition.orderbyway = orderbyway
        goodsListByCondition.productname = edt_classified_goods_search.text.toString()
        goodsListByCondition.producttype = producttype
        goodsListByCondition.scorerange = scorerange
        goodsListByCondition.classify = type
        goodsListByCondition.shopid = ""
        goodsListByCondition.stockif = ""
        goodsListByCondition.topclassify = topclassify
        goodsListByCondition.vscorerange = ""

        return goodsListByCondition
    }

    // Requests pages of 10 goods. A new loading dialog is made for each call and handed to both
    // the scheduler transformer and the observer.
    private fun getGoodsListByCondition(page: Int) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<GoodsListByCondition>()
        val baseData = BaseData()
        baseData.pageindex = page
        baseData.pagesize = 10
        baseBean.basedata = baseData
        baseBean.dataList = getJson()

        baseBean.getPersonalSign()

        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
                .getGoodsListByConditionBeanRequest("Product", "GoodsListByCondition", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(this, dialog) {

                    // Each subscription from both requests in this activity goes into
                    // disposableList.
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(t: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                        LogUtil.d(t.toString())
                        val code = t.code
                        // A code of 0 means success. A null data becomes an empty list, so
                        // refreshLoad still receives a list when there are no goods.
                        when (code) {
                            0 -> {
                                val list = ArrayList<GoodsListByConditionBean>()
                                t.data?.let { data -> list.addAll(data) }
                                refreshLoad(page, refresh_classified_goods, img_classified_goods, list
                                        , allList, adapter)
                            }
                            else -> {
                                // On any other code only the message is shown, and the grid is
                                // left as it was.
                                shortToast(t.message)
                            }
                        }
                    }
                })
    }

    // para1 "CMS" and para2 "score" select the score-range values. This request has no paging and
    // no dataList.
    private fun getGetBaseVarInfo() {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = "CMS"
        baseData.para2 = "score"
        baseBean.basedata = baseData

        baseBean.getPersonalSign()

        LogUtil.d("==baseBean$baseBean")

        NewPersonalRetrofitUtil.getApi()
                .getScoreBeanRequest("Sys", "GetBaseVarInfo", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ScoreBean>>>(this, dialog) {

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(t: BaseResultBean<ArrayList<ScoreBean>>) {
                        LogUtil.d(t.toString())
                        val code = t.code
                        when (code) {
                            0 -> {
                                // An id-0 "全部" entry is put first and marked selected, so the list
                                // always offers a way to clear the score filter.
                                val bean = ScoreBean(0, "全部", true)
                                val list = ArrayList<ScoreBean>()
                                list.add(bean)
                                list.addAll(t.data)
                                welfareList = list
                                welfareAdapter.setDatas(welfareList)
                                // On the first successful fetch the popup is shown from here;
                                // later openings go through the cached list in filterType.
                                createSpinnerPopupWindow()
                                mCustomPopWindow.showAsDropDown(lin_classified_goods_filter);


                            }
                            else -> {
                                shortToast(t.message)
                            }
                        }
                    }
                })
    }
}
