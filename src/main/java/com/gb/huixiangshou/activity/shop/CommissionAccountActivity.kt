/*
 * Shows the shop's commission account records as a paged vertical list. initViews attaches the
 * adapter, loads page 1 and then installs a RefreshLoadListener whose onLoadMore requests later
 * pages. Each request builds a signed BaseRequestBean with the shop id, the page index and a page
 * size of 20. It sends the bean through NewRetrofitUtil behind a loading dialog. On code 0 the
 * page goes to refreshLoad together with allList and adapter, which every page shares. Non-zero
 * codes and request errors show as toasts.
 */
package com.gb.huixiangshou.activity.shop

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.CommissionAccountAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.CommissionAccountBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_commission_account.*

class CommissionAccountActivity : BaseActivity() {

    // Collects records across pages; refreshLoad receives it on every successful response, and
    // nothing here fills it directly.
    val allList = ArrayList<CommissionAccountBean>()

    // Only onLoadMore is overridden, so the page number passed to getShopAwardList comes from
    // RefreshLoadListener.
    private var listener: RefreshLoadListener? = null

    val adapter by lazy { CommissionAccountAdapter(R.layout.item_commission_account) }

    override fun viewId(): Int = R.layout.activity_commission_account

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "佣金账户"

        head_navigation.onClick {
            finish()
        }
        rv_commission_account.layoutManager = LinearLayoutManager(this)
        rv_commission_account.adapter = adapter


        // Page 1 is requested before the listener exists, so the first load goes through this
        // direct call, not through onLoadMore.
        getShopAwardList(1)
        listener = object : RefreshLoadListener(refresh_commission_account, rv_commission_account) {
            override fun onLoadMore(page: Int) {
                getShopAwardList(page)
            }
        }

    }

    private fun getShopAwardList(page: Int) {
        // The same dialog goes to the scheduler transformer and to the observer.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Nothing>()
        val baseData = BaseData()
        baseData.para1 = getShopid()
        baseData.pageindex = page
        baseData.pagesize = 20
        baseBean.basedata = baseData
        // getSign is applied only once basedata already holds the shop id and the paging values.
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")

        NewRetrofitUtil.getApi().getCommissionAccountBeanRequest("Shop", "ShopAwardList", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<CommissionAccountBean>>>(this, dialog) {
                    override fun getDisposable(d: Disposable) {
                        // Adds each subscription to disposableList, which comes from BaseActivity.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(result: BaseResultBean<ArrayList<CommissionAccountBean>>) {
                        LogUtil.d(result.toString())
                        // Only code 0 counts as success. For example, page 2 with code 0 goes to
                        // refreshLoad, while any other code shows result.message and leaves
                        // allList as it was.
                        if (result.code == 0) {
                            refreshLoad(page, refresh_commission_account, img_commission_account, result.data,
                                    allList, adapter)
                        } else {
                            shortToast(result.message)
                        }

                    }
                })


    }
}
