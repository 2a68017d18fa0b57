/*
 * Shows a square banner above a two-column product grid, filled page by page from the
 * "Product"/"GoodsList" call. Swipe-to-refresh reloads page 1, and the scroll view's load-more
 * fetches the next page. The page field is the shared cursor: refresh resets it, load-more
 * advances it, and a failed later page rolls it back. Each fetch goes through getGoodsList, and
 * refreshLoad merges its result into allList and the adapter. Tapping a product's buy action opens
 * its detail screen.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.enjoy.home.adapter.LuckySamboAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.ScreenUtils
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.gb.huixiangshou.util.ui.LoadMoreScrollView
import io.reactivex.disposables.Disposable

class LuckySamboActivity : BaseActivity() {
    /**
     * Number of the last page requested; it starts at 1 and stays at 1 or more, since onError only
     * steps it back from pages above 1.
     */
    var page = 1
    /**
     * Products gathered across loaded pages, handed to refreshLoad with the adapter on each
     * success.
     */
    internal val allList = ArrayList<ProductBean>()
    internal val adapter by lazy {
        LuckySamboAdapter(R.layout.item_lucky_sambo)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        //设置banner图大小
        val imgParams = findViewById<ImageView>(R.id.img_lucky_sambo_banner).layoutParams
        // Both sides take the screen width, so on a 1080-pixel-wide screen the banner becomes 1080
        // by 1080.
        imgParams.width = ScreenUtils.getScreenWidth(this)
        imgParams.height = ScreenUtils.getScreenWidth(this)
        findViewById<ImageView>(R.id.img_lucky_sambo_banner).layoutParams = imgParams

        findViewById<RecyclerView>(R.id.rv_lucky_sambo).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_lucky_sambo).adapter = adapter
        // Nested scrolling is turned off on the grid; the load-more trigger is attached to the
        // LoadMoreScrollView, not to this RecyclerView.
        findViewById<RecyclerView>(R.id.rv_lucky_sambo).isNestedScrollingEnabled = false

        //刷新
        findViewById<SwipeRefreshLayout>(R.id.refresh_lucky_sambo).setOnRefreshListener {
            // The field is reset before the call so onError's comparison sees 1, and a later
            // load-more continues from 2.
            page = 1
            getGoodsList(page)
        }
        //加载
        findViewById<LoadMoreScrollView>(R.id.loadM_lucky_sambo).setOnLoadMoreListener(object : LoadMoreScrollView.OnLoadMoreListener{
            override fun loadMore() {
                // The page counter moves forward before the request is sent, and onError moves it
                // back when that page fails.
                page++
                getGoodsList(page)
            }
        })
        //获取数据
        getGoodsList(1)
        //跳转商品详情
        adapter.onBuyClick = ({
            // The callback receives the tapped product; its productNo and SHOPID travel as the
            // "ProductNo" and "SHOPID" extras.
            val intent = Intent(this, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo",it.productNo)
            intent.putExtra("SHOPID",it.SHOPID)
            startActivity(intent)
        })
    }
    /**
     * Requests one page of ten products; the parameter shadows the field, so the callbacks below
     * see the page this call asked for even if the field changes before the response arrives.
     */
    private fun getGoodsList(page:Int){
        // A new loading dialog for each call, shared by the scheduler transformer and the
        // observer.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.para1=""
        baseData.para2="1111"
        baseData.pageindex=page
        baseData.pagesize=10
        baseBean.basedata= baseData
        // Applied to the finished request, after page index and size are set.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean.toString())

        NewPersonalRetrofitUtil.getApi().getProductBeanRequest("Product", "GoodsList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductBean>>>(this,dialog){
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        // Rolls back only if nothing has moved the field since: with the field at
                        // 3 and page 3 failing, it returns to 2, so the next load-more retries
                        // page 3; if a refresh has reset it to 1, it is left alone.
                        if (page > 1 && this@LuckySamboActivity.page == page) {
                            this@LuckySamboActivity.page = page - 1
                        }
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ProductBean>>) {
                        LogUtil.d(it.toString())
                        // A nonzero code shows the server message instead of touching the list.
                        if (it.code==0){
                            this@LuckySamboActivity.refreshLoad(page, findViewById<SwipeRefreshLayout>(R.id.refresh_lucky_sambo), findViewById<ImageView>(R.id.img_rv_lucky_sambo), it.data, allList, adapter)
                        }else{
                            shortToast(it.message)
                        }
                    }
                })
    }

    override fun viewId(): Int {
        return R.layout.activity_lucky_sambo
    }
}
