/*
 * Shows a two-column grid of products fetched page by page from the "Product"/"GoodsList"
 * endpoint. Pull-to-refresh resets the shared page counter to 1, and load-more increments it
 * before fetching. The first page is requested once, when initView runs. Each request shows a
 * loading dialog that both the scheduler transformer and the observer receive, and stores its
 * Disposable in the activity's disposableList. A response with code 0 goes, with allList and the
 * adapter, to refreshLoad; any other code or error shows a toast.
 */
package com.gb.huixiangshou.enjoy.home.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.ProductBean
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
import kotlinx.android.synthetic.main.activity_operation_center.*

class OperationCenterActivity : BaseNewActivity() {

    // Current page, shared by both listeners; because load-more increments before fetching, the
    // first load-more after the initial load requests page 2.
    var page = 1
    internal val allList = ArrayList<ProductBean>()
    internal val adapter by lazy { OperationCenterAdapter(R.layout.item_operation_center) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_operation_center)
    }

    override fun initView() {

        rv_operation_center.layoutManager = GridLayoutManager(this, 2)
        rv_operation_center.adapter = adapter
        rv_operation_center.isNestedScrollingEnabled = false

        refresh_operation_center.setOnRefreshListener {
            page = 1
            getGoodsList(page)
        }

        loadM_operation_center.setOnLoadMoreListener {
            page++
            getGoodsList(page)
        }

        // Initial load passes the literal 1, which matches page's starting value.
        getGoodsList(1)

        // The callback receives the tapped ProductBean; its productNo and SHOPID are the extras
        // the detail screen is opened with.
        adapter.onBuyClick = {
            val intent = Intent(this, ProductDetailsSActivity::class.java)
            intent.putExtra("ProductNo", it.productNo)
            intent.putExtra("SHOPID", it.SHOPID)

            startActivity(intent)
        }

    }

    // Loads one page of goods; page 1 replaces the list, later pages append to it
    private fun getGoodsList(page: Int) {
        var dialog = createLoadingDialog()
        var bean = BaseRequestBean<Any>()
        var data = BaseData()
        data.para1 = ""
        data.para2 = "1106"
        data.para3 = ""
        data.para4 = "M005"
        // Uses the parameter, not the field, with a fixed page size of 10.
        data.pageindex = page
        data.pagesize = 10
        bean?.basedata = data
        getPersonalSign(bean)

        LogUtil.d("==baseBean" + bean)
        NewPersonalRetrofitUtil.getApi().getProductBeanRequest("Product", "GoodsList", bean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ProductBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Kept in the activity's list so the subscription is tracked together with
                        // the activity's other requests.
                        this@OperationCenterActivity.disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        this@OperationCenterActivity.shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<ProductBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // page here is the captured parameter, so refreshLoad gets the page
                            // this response belongs to even if the field has changed since.
                            this@OperationCenterActivity.refreshLoad(page, refresh_operation_center, img_rv_operation_center, it.data, allList, adapter)
                        } else {
                            this@OperationCenterActivity.shortToast(it.message)
                        }
                    }


                })
    }
}
