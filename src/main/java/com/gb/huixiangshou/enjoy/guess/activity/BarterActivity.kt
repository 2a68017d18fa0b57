/*
 * Drives a screen that pages through barter goods in a vertical list, with a five-column grid of
 * goods classifications above it. initView wires the views and fires the first two requests. Every
 * request builds a BaseRequestBean around a BaseData, signs it and posts it through
 * NewPersonalRetrofitUtil. Results arrive in anonymous NewPersonalCommonObserver subclasses that
 * show failures as toasts. The shared page field links pull-to-refresh, load-more and the goods
 * operation: each sets or moves it before calling getExChangeGoodsData, and a failed load-more
 * rolls it back.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.MS001
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.ExChangeGoodsDataBean
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.enjoy.bean.ShopClassifyListBean
import com.gb.huixiangshou.enjoy.guess.adapter.BarterAdapter
import com.gb.huixiangshou.enjoy.guess.adapter.QuizClassifyAdapter
import com.gb.huixiangshou.enjoy.quiz.activity.ProductChannelActivity
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.LoadMoreScrollView

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_barter.*

class BarterActivity : BaseNewActivity() {
    // Current list page, starting at 1. Refresh and a successful goods operation reset it to 1,
    // load-more increments it, and a failed load-more decrements it again.
    var page = 1
    // Accumulating rows for the barter list. It is touched only by handing it to refreshLoad.
    val allList = ArrayList<ExChangeGoodsDataBean>()

    // Both adapters are created lazily, on first access in initView.
    val adapter: BarterAdapter by lazy { BarterAdapter(R.layout.item_barter) }
    val adapterClassify: QuizClassifyAdapter by lazy { QuizClassifyAdapter(R.layout.item_quiz_classify) }

    // Only inflates the layout; the views are wired in initView.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barter)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "易货区"

        rv_barter.layoutManager = LinearLayoutManager(this)
        rv_barter.adapter=adapter
        adapter.MS001 = MS001
        rv_barter.isNestedScrollingEnabled = false
        rv_barter.setHasFixedSize(true)

        rv_mall_barter.layoutManager = GridLayoutManager(this, 5)
        rv_mall_barter.adapter=adapterClassify
        rv_mall_barter.isNestedScrollingEnabled=false

        // The first list page and the classification grid are requested in parallel, and each
        // request gets its own loading dialog.
        getExChangeGoodsData(1)
        getGoodsClassifyList()

        refresh_barter.setOnRefreshListener {
            this.page = 1
            getExChangeGoodsData(this.page)
        }

        loadM_barter.setOnLoadMoreListener(object : LoadMoreScrollView.OnLoadMoreListener{
            override fun loadMore() {
                // The page is advanced before the request. If the request fails, onError undoes
                // the increment, so the same page is asked for again next time.
                this@BarterActivity.page++
                getExChangeGoodsData(this@BarterActivity.page)
            }
        })

        // The synthetic "all goods" entry appended in getGoodsClassifyList has ParentNo "-1". It
        // opens ProductChannelActivity with an empty classifyno, while real classifications pass
        // their ClassifyNo.
        adapterClassify.setOnItemClick {
            val intent = Intent(this, ProductChannelActivity::class.java)
            if (it.ParentNo == "-1") {
                intent.putExtra("classifyno", "")
                intent.putExtra("ClassifyName", it.ClassifyName)
            } else {
                intent.putExtra("classifyno", it.ClassifyNo)
                intent.putExtra("ClassifyName",it.ClassifyName)
            }
            startActivity(intent)
        }

        // Passes sysid and membername as strings, so a null membername arrives as the text "null".
        adapter.onExchangeClick = {
            val intent = Intent(this, MyProductSelectionActivity::class.java)
            intent.putExtra("bartersysid", it.sysid.toString())
            intent.putExtra("membername", it.membername.toString())
            startActivity(intent)
        }

        // Runs the goods operation with para2 "02" on the tapped item; on success the list reloads
        // from page one.
        adapter.onObtainedClick = {
            getCloudGoodsOperation(it.sysid,"02")
        }

        // putModel attaches the whole item under "model", and the sysid is added separately as
        // "bartersysid".
        adapter.onMessageClick = {
            val mIntent=this.putModel("model", it, MessageListActivity::class.java)
            mIntent.putExtra("bartersysid", it.sysid.toString())
            startActivity(mIntent)
        }

    }

    /**
     *   易货区数据
     */
    internal fun getExChangeGoodsData(page: Int) {
        // Each call builds a new dialog and hands it to both the scheduler transformer and the
        // observer.
        val loadingDialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val basebean = BaseData()
        basebean.para1 = MS001
        // Pages are 10 rows each, so page 3 asks for rows 21–30.
        basebean.pageindex = page
        basebean.pagesize = 10
        bean.basedata = basebean
        // Signing runs only after basedata is fully filled, so it sees the final page fields.
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi()
                .getExChangeGoodsDataBeanRequest("Guess", "ExChangeGoodsData", bean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ExChangeGoodsDataBean>>>(this, loadingDialog) {
                    override fun onSuccess(result: BaseResultBean<ArrayList<ExChangeGoodsDataBean>>) {
                        LogUtil.d(result.toString())
                        if (result.code == 0) {
                            // Passes the page, the refresh layout, the image view, the new rows,
                            // allList and the adapter to refreshLoad.
                            refreshLoad(page,refresh_barter,img_rv_barter,result.data,allList,adapter)
                        } else {
                            shortToast(result.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        // Rolls back only for a load-more (page > 1) whose page is still current.
                        // Example: page 2 → loadMore sets 3 → failure restores 2. If a refresh has
                        // reset page to 1 meanwhile, the values differ and nothing changes.
                        if (page > 1 && this@BarterActivity.page == page) {
                            this@BarterActivity.page = page - 1
                        }
                        shortToast(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        // Each subscription is registered with the inherited disposableList.
                        disposableList.add(d)
                    }
                })
    }

    /**
     *   易货区上下架操作
     */
    private fun getCloudGoodsOperation(sysid: Int, para2: String, para3: String = "") {
        val loadingDialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val basebean = BaseData()
        basebean.para1 = sysid.toString()
        basebean.para2 = para2
        // For any other code, para3 is left at whatever BaseData holds by default.
        if (para2 == "03") basebean.para3 = para3
        bean.basedata = basebean
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi()
                .getGetGoodsBeanRequest("Guess", "CloudGoodsOperation", bean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<GetGoodsBean>>>(this, loadingDialog) {
                    override fun onSuccess(result: BaseResultBean<ArrayList<GetGoodsBean>>) {
                       LogUtil.d(result.toString())
                        if (result.code == 0) {
                            shortToast("下架成功")
                            // Resetting page before reloading keeps later load-more calls
                            // continuing from page 2.
                            page = 1
                            getExChangeGoodsData(page)
                        } else {
                            shortToast(result.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }


    /**
     *   云超查询商品分类
     */
    private fun getGoodsClassifyList() {
        val loadingDialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val basebean = BaseData()
        basebean.para1 = ""
        basebean.para2 = "1109"
        // Asks for one page of up to 9 classifications under para2 "1109".
        basebean.pageindex = 1
        basebean.pagesize = 9
        bean.basedata = basebean
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")

        NewPersonalRetrofitUtil.getApi()
                .getShopClassifyListBeanRequest("Product", "GoodsClassifyList", bean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopClassifyListBean>>>(this, loadingDialog) {
                    override fun onSuccess(result: BaseResultBean<ArrayList<ShopClassifyListBean>>) {
                        LogUtil.d(result.toString())
                        if (result.code == 0) {
                            val datalist = ArrayList<ShopClassifyListBean>()
                            // Keeps at most the first 9 entries, even if the server returns more.
                            // With the appended entry, that gives up to 10 cells: two full rows in
                            // the 5-column grid.
                            for (i in result.data.indices) {
                                if (i < 9) {
                                    datalist.add(result.data[i])
                                }
                            }
                            // Appends the "all goods" cell with ParentNo "-1"; the click handler
                            // in initView checks for that value.
                            datalist.add(ShopClassifyListBean("全部商品", "-1", "-1", "", false))
                            // The whole list is replaced, not appended, so a repeat call shows
                            // only the latest result.
                            adapterClassify.datas = datalist
                        } else {
                            shortToast(result.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

}
