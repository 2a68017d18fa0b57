/*
 * Shows the shop's withdrawal history as a paged list. initViews attaches the adapter, loads page
 * 1 directly, then installs a RefreshLoadListener whose onLoadMore calls getData with the page it
 * reports. Each getData call posts the shop filter with the page index and a page size of 20 to
 * WithdrawData. Successful results are passed to refreshLoad along with allList and the adapter,
 * which stay the same across pages. Errors and non-zero reply codes are shown as toasts.
 */
package com.gb.huixiangshou.activity.withdraw

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.WithdrawalsRecordAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.WithdrawalsRecordBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_withdrawals_record.*

class WithdrawalsRecordActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_withdrawals_record

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "提现记录"
        head_navigation.setOnClickListener { finish() }

        rv_withdrawals_record.layoutManager = LinearLayoutManager(this)
        // adapter is lazy, so this first access creates it with the row layout; the same instance
        // is later handed to refreshLoad for every page.
        rv_withdrawals_record.adapter = adapter

        // Page 1 is requested before the listener exists; later pages are requested only through
        // onLoadMore.
        getData(1)

        // Gets the refresh layout and the list; only onLoadMore is overridden, and it receives the
        // page number to fetch.
        listener = object : RefreshLoadListener(refresh_withdrawals_record, rv_withdrawals_record) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData(page: Int) {
        val loadingDialog = createLoadingDialog()

        val requestBean = BaseRequestBean<Any>()
        val baseData = BaseData().also {
            it.para1 = "S"
            it.para2 = getShopid()
            // pageindex comes straight from the caller, starting at 1 for the first load; pagesize
            // is fixed at 20, so each request asks for up to 20 records.
            it.pageindex = page
            it.pagesize = 20
        }
        requestBean.basedata = baseData
        getSign(requestBean)
        LogUtil.d("==baseBean$requestBean")

        NewRetrofitUtil.getApi().getWithdrawalsRecordBeanRequest("Sys", "WithdrawData", requestBean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<WithdrawalsRecordBean>>>(this, loadingDialog) {
                    override fun onSuccess(it: BaseResultBean<ArrayList<WithdrawalsRecordBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // The page number, refresh layout, empty-state image, new rows,
                            // accumulated allList and adapter all go to refreshLoad, which decides
                            // how the new page merges with the earlier rows.
                            this@WithdrawalsRecordActivity.refreshLoad(page, refresh_withdrawals_record, img_withdrawals_record,
                                    it.data, allList, adapter)
                        } else {
                            this@WithdrawalsRecordActivity.shortToast(it.message)
                        }
                    }

                    override fun onError(errorMsg: String) {
                        this@WithdrawalsRecordActivity.shortToast(errorMsg)
                    }

                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }
                })
    }

    // Keeps rows across pages for the life of the activity and is shared with refreshLoad on every
    // successful reply.
    val allList = arrayListOf<WithdrawalsRecordBean>()
    private val adapter by lazy { WithdrawalsRecordAdapter(R.layout.item_withdrawals_record) }
    private var listener: RefreshLoadListener? = null
}
