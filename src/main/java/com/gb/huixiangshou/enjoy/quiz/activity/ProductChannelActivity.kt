/*
 * Shows a two-column grid of goods under one top category. The list is filtered by search text, by
 * a sub-category picked from a drop-down, and by one of three sort tabs. initView reads the
 * category number and title from the launching intent, wires the controls and loads page 1. Every
 * filter change resets the refresh listener's page to 1 and reloads page 1, and the listener
 * requests later pages through onLoadMore. The sub-category list is fetched on the first tap of
 * the category button, kept in classifynoList with a leading "全部" entry, and shown in a popup that
 * is rebuilt on each tap.
 */
package com.gb.huixiangshou.enjoy.quiz.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GoodsListByConditionBean
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.enjoy.quiz.adapter.ProductChannelClassifynoAdapter
import com.gb.huixiangshou.enjoy.quiz.adapter.QuizAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign

import io.reactivex.disposables.Disposable

/**
 * 商品频道搜索界面
 */
class ProductChannelActivity : BaseNewActivity() {
    /**
     * Assigned only by createSpinnerPopupWindow. The item click handler dismisses it, and that
     * handler can only fire from a popup that has already been built and shown.
     */
    private lateinit var mCustomPopWindow: CustomPopWindow
    /**
     * Assigned in initView after the first page-1 request has been sent. Each filter handler sets
     * its page field to 1 in step with the page-1 request it sends.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * Stays empty until a category fetch succeeds, and its emptiness decides whether
     * filterClassifyno fetches or reuses the cached entries. After a failure or a non-zero code it
     * is still empty, so the next tap fetches again.
     */
    var classifynoList = arrayListOf<ShopClassifyListBean>()
    val classifynoAdapter by lazy { ProductChannelClassifynoAdapter(R.layout.item_food_classif) }
    /**
     * Sort code sent unchanged in the goods request. The default "6" matches the orderby6 tab,
     * which is marked selected at start.
     */
    var orderby = "6"
    /**
     * Starts as the intent's value and is replaced by the ClassifyNo of whichever popup entry is
     * tapped.
     */
    var classifyno = ""
    var ClassifyName = ""
    private var searchText = ""
    /**
     * Holds the rows across pages and is handed to refreshLoad together with adapter.
     */
    val allList = arrayListOf<GoodsListByConditionBean>()
    val adapter by lazy { QuizAdapter(R.layout.item_quiz) }

    /**
     * Filter payload placed in the request's dataList. All four fields are strings and default to
     * empty.
     */
    data class GoodsListByCondition(
        var topclassify: String = "",
        var productname: String = "",
        var classifyno: String = "",
        var orderby: String = ""
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_channel)
    }

    override fun initView() {

        findViewById<ImageView>(R.id.head_navigation)
            .setOnClickListener {
                finish()
            }
        // Both extras are read into non-null String properties. The launching intent must
        // therefore carry "classifyno" and "ClassifyName", because a missing extra yields null and
        // the assignment would throw.
        classifyno = intent.getStringExtra("classifyno")
        ClassifyName = intent.getStringExtra("ClassifyName")
        findViewById<TextView>(R.id.head_title).text = ClassifyName
        findViewById<RecyclerView>(R.id.rv_product_channel).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_product_channel).adapter = adapter
        // The first request runs before listener exists. At this point the search field is read
        // for page 1 and is normally still empty.
        getGoodsListByCondition(1)
        listener = object : RefreshLoadListener(
            findViewById(R.id.refresh_product_channel),
            findViewById(R.id.rv_product_channel)
        ) {
            override fun onLoadMore(page: Int) {
                getGoodsListByCondition(page)
            }
        }
        // Passes the tapped item's shop id, product number, name and cloudyno to the details
        // screen. The last three are passed as strings.
        adapter.onQuizClick = {
            val intent = Intent(this@ProductChannelActivity, QuizDetailsActivity::class.java)
            intent.putExtra("shopid", it.shopid);
            intent.putExtra("ProductNo", it.ProductNo.toString());
            intent.putExtra("ProductName", it.ProductName.toString());
            intent.putExtra("cloudyno", it.cloudyno.toString());
            startActivity(intent)
        }
        // Resets paging and reloads page 1. Only a page-1 request reads the text currently typed
        // in the field.
        findViewById<ImageView>(R.id.tv_product_channel_search).setOnClickListener {
            listener.page = 1
            getGoodsListByCondition(1)
        }
        findViewById<TextView>(R.id.tv_product_channel_orderby6).isSelected = true
        // Each of the three sort tabs marks itself selected and clears the other two, so exactly
        // one tab shows as selected after any tap. It then stores its code, for example "1", and
        // reloads page 1.
        findViewById<TextView>(R.id.tv_product_channel_orderby6).setOnClickListener {
            findViewById<TextView>(R.id.tv_product_channel_orderby6).isSelected = true
            findViewById<TextView>(R.id.tv_product_channel_orderby1).isSelected = false
            findViewById<TextView>(R.id.tv_product_channel_orderby5).isSelected = false
            listener.page = 1
            orderby = "6"
            getGoodsListByCondition(1)
        }
        findViewById<TextView>(R.id.tv_product_channel_classifyno).setOnClickListener {
            filterClassifyno()
        }
        findViewById<TextView>(R.id.tv_product_channel_orderby1).setOnClickListener {
            findViewById<TextView>(R.id.tv_product_channel_orderby6).isSelected = false
            findViewById<TextView>(R.id.tv_product_channel_orderby1).isSelected = true
            findViewById<TextView>(R.id.tv_product_channel_orderby5).isSelected = false
            listener.page = 1
            orderby = "1"
            getGoodsListByCondition(1)
        }
        findViewById<TextView>(R.id.tv_product_channel_orderby5).setOnClickListener {
            findViewById<TextView>(R.id.tv_product_channel_orderby6).isSelected = false
            findViewById<TextView>(R.id.tv_product_channel_orderby1).isSelected = false
            findViewById<TextView>(R.id.tv_product_channel_orderby5).isSelected = true
            listener.page = 1
            orderby = "5"
            getGoodsListByCondition(1)
        }
    }


    /**
     * When nothing is cached, this only starts the fetch, and the popup is opened later in its
     * onSuccess. When entries are cached, the popup is rebuilt from them and shown at once under
     * the category button.
     */
    private fun filterClassifyno() {
        if (classifynoList.isEmpty()) {
            getShopClassifyList()
        } else {
            classifynoAdapter.setDatas(classifynoList)
            // A list longer than 8 entries, for example 9 including "全部", uses the shop-list
            // layout; otherwise the default spinner layout is used. Both layouts must contain
            // rv_spinner.
            if (classifynoList.size > 8) {
                createSpinnerPopupWindow(R.layout.item_popwindow_shop_list)
            } else {
                createSpinnerPopupWindow()
            }
            mCustomPopWindow
                .showAsDropDown(findViewById<TextView>(R.id.tv_product_channel_classifyno))
        }
        // The click handler is set on every tap, after either path. This is enough because the
        // popup's items only become tappable once the popup is shown.
        classifynoAdapter.setOnItemClick {
            // Choosing "全部" restores the "分类" label and clears the button's selected state. Any
            // other entry shows its name and marks the button selected.
            if (it.ClassifyName == "全部") {
                findViewById<TextView>(R.id.tv_product_channel_classifyno).text = "分类"
                findViewById<TextView>(R.id.tv_product_channel_classifyno).isSelected = false
            } else {
                findViewById<TextView>(R.id.tv_product_channel_classifyno).text = it.ClassifyName
                findViewById<TextView>(R.id.tv_product_channel_classifyno).isSelected = true
            }
            classifyno = it.ClassifyNo
            listener.page = 1
            getGoodsListByCondition(1)
            mCustomPopWindow.dissmiss()
        }
    }

    /**
     * Inflates the given layout and attaches the shared classifynoAdapter to its rv_spinner. The
     * adapter is also given that recycler view. The method then builds a full-width, wrap-content
     * popup and replaces mCustomPopWindow with it, so each call yields a fresh popup.
     */
    internal fun createSpinnerPopupWindow(layoutId: Int = R.layout.item_popwindow_spinner) {
        val popupWindow =
            LayoutInflater.from(this).inflate(layoutId, null)
        popupWindow.findViewById<RecyclerView>(R.id.rv_spinner).layoutManager =
            LinearLayoutManager(this)
        popupWindow.findViewById<RecyclerView>(R.id.rv_spinner).adapter =
            classifynoAdapter
        classifynoAdapter.recyclerView = popupWindow.findViewById(R.id.rv_spinner)
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(popupWindow)
            .size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            .create()
    }

    /**
     * Requests the sub-categories of top category "1109", the same value the goods query sends as
     * topclassify. It asks for page 1 with a page size of 10.
     */
    private fun getShopClassifyList() {
        val firstLoadingDialog = createLoadingDialog()
        val baseRequest = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1 = ""
        baseData.para2 = "1109"
        baseData.pageindex = 1
        baseData.pagesize = 10
        baseRequest.basedata = baseData
        baseRequest.getPersonalSign()
        LogUtil.d("==baseBean$baseRequest")
        NewPersonalRetrofitUtil.getApi()
            .getShopClassifyListBeanRequest(
                "Product",
                "GoodsClassifyList",
                baseRequest
            )
            .compose(Transformer.switchSchedulers(firstLoadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(
                    this,
                    firstLoadingDialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@ProductChannelActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 counts as success. The "全部" entry is added before the server's
                    // entries, so it is always first in the popup.
                    if (it.code == 0) {
                        classifynoList.add(
                            ShopClassifyListBean("全部", "", "", "", true)
                        )
                        classifynoList.addAll(it.data)
                        // Repeats the popup setup from filterClassifyno, because the tap that
                        // started this fetch did not open anything.
                        classifynoAdapter.setDatas(classifynoList)
                        if (classifynoList.size > 8) {
                            createSpinnerPopupWindow(R.layout.item_popwindow_shop_list)
                        } else {
                            createSpinnerPopupWindow()
                        }
                        mCustomPopWindow
                            .showAsDropDown(findViewById<TextView>(R.id.tv_product_channel_classifyno))
                    } else {
                        // A non-zero code shows the server's message and leaves classifynoList
                        // unchanged.
                        shortToast(this@ProductChannelActivity, it.message)
                    }
                }
            })
    }

    /**
     * The search text is read only for the first page, so a load-more page uses the text of the
     * last search, not whatever is typed now.
     */
    private fun getGoodsListByCondition(page: Int) {
        // Each request gets its own loading dialog. The same dialog is passed to both
        // switchSchedulers and the observer.
        val firstLoadingDialog = createLoadingDialog()
        val baseRequest = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.pageindex = page
        // Goods pages hold 20 rows each, while the category request uses 10.
        baseData.pagesize = 20
        baseRequest.basedata = baseData
        val stringData = GoodsListByCondition()
        // The top category is fixed at "1109" whatever classifyno the intent supplied. classifyno
        // is sent separately as the sub-category filter.
        stringData.topclassify = "1109"
        if (page == 1) {
            searchText = findViewById<EditText>(R.id.edt_product_channel_msg).text.toString().trim()
        }
        stringData.productname = searchText
        stringData.classifyno = classifyno
        stringData.orderby = orderby
        baseRequest.dataList = stringData
        baseRequest.getPersonalSign()
        LogUtil.d("==baseBean$baseRequest")
        NewPersonalRetrofitUtil.getApi()
            .getGoodsListByConditionBeanRequest(
                "Product",
                "GoodsListByCondition",
                baseRequest
            )
            .compose(Transformer.switchSchedulers(firstLoadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<GoodsListByConditionBean>>>(
                    this,
                    firstLoadingDialog
                ) {
                // Subscriptions are collected in disposableList from the base activity, as in
                // getShopClassifyList.
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@ProductChannelActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GoodsListByConditionBean>>) {
                    LogUtil.d(it.toString())
                    if (it.code == 0) {
                        // Hands refreshLoad the page number, the swipe layout, the
                        // img_product_channel image, the rows and the shared allList and adapter.
                        // A null data field becomes an empty list here, so refreshLoad always
                        // receives a list.
                        this@ProductChannelActivity.refreshLoad(
                            page,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_product_channel),
                            findViewById<ImageView>(R.id.img_product_channel),
                            it.data ?: arrayListOf(),
                            allList,
                            adapter
                        )
                    } else {
                        // A non-zero code only shows the message; allList and the adapter are not
                        // touched.
                        shortToast(this@ProductChannelActivity, it.message)
                    }
                }
            })
    }
}
