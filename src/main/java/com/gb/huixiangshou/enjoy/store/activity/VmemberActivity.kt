/*
 * Shows a two-column grid of products fetched page by page from the "Product"/"GoodsList"
 * endpoint, ten per page. Pull-to-refresh resets the page field to 1 and load-more increments it;
 * both call getGoodsList with that page. A successful response is handed, with its page number, to
 * refreshLoad together with the shared allList, the refresh view, the image view and the adapter.
 * Tapping buy on an item opens the product details screen for that product, and each request's
 * disposable is kept in disposableList.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.ProductBean
import com.gb.huixiangshou.enjoy.home.activity.ProductDetailsSActivity
import com.gb.huixiangshou.enjoy.home.adapter.OperationCenterAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_vmember.*
import java.util.ArrayList

class VmemberActivity : BaseNewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vmember)
    }

    override fun initView() {
        head_navigation.setOnClickListener { finish() }
        head_title.text = "V会员专区"
        rv_vmember.layoutManager = GridLayoutManager(this, 2)
        rv_vmember.adapter = adapter
        rv_vmember.isNestedScrollingEnabled = false
        refresh_vmember.setOnRefreshListener {
            // Refresh restarts at page 1 so refreshLoad receives 1 for the first page of results.
            page = 1
            getGoodsList(page)
        }
        //加载更多
        loadM_vmember.setOnLoadMoreListener {
            // The page advances before the request, so after pages 1 and 2 the next load asks for
            // pageindex 3.
            page++
            getGoodsList(page)
        }
        // The first load asks for page 1 directly; the page field already starts at 1.
        getGoodsList(1)
        // The tapped ProductBean's productNo and SHOPID go into the extras "ProductNo" and
        // "SHOPID".
        adapter.onBuyClick = {
            val intent = Intent(this, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo", it.productNo)
            intent.putExtra("SHOPID", it.SHOPID)
            startActivity(intent)
        }
    }

    /**
     * Lazy, so it is created on first use in initView, with item_vmember as the row layout.
     */
    private val adapter by lazy { OperationCenterAdapter(R.layout.item_vmember) }

    var page = 1//页码

    /**
     * The same list is passed to refreshLoad on every successful response, across refreshes and
     * loads.
     */
    private val allList = ArrayList<ProductBean>()//存储获取的数据

    //获取商品列表
    private fun getGoodsList(page: Int) {
        //请求数据判断加载框的取消与弹出
        val it = createLoadingDialog()
        // pageindex comes from the parameter, which shadows the page field, and pagesize is fixed
        // at 10.
        val baseRequestBean = BaseRequestBean<Any>(basedata = BaseData(para1 = "", para2 = "1106", para3 = "", para4 = "M002", pageindex = page, pagesize = 10))
        // Called after basedata is fully built and before the bean is logged and sent.
        baseRequestBean.getPersonalSign()
        LogUtil.d("==baseBean$baseRequestBean")
        // The loading dialog created above goes to both the scheduler transformer and the
        // observer.
        NewPersonalRetrofitUtil.getApi().getProductBeanRequest("Product", "GoodsList", baseRequestBean)
                .compose(Transformer.switchSchedulers(it))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductBean>>>(this, it) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@VmemberActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(t: BaseResultBean<ArrayList<ProductBean>>) {
                        LogUtil.d(t.toString())
                        // Only code 0 fills the list; any other code shows the server message as a
                        // toast.
                        if (t.code == 0) {
                            this@VmemberActivity.refreshLoad(page, refresh_vmember, img_rv_vmember, t.data, allList, adapter)
                        } else {
                            this@VmemberActivity.shortToast(t.message)
                        }
                    }
                })
    }
}
