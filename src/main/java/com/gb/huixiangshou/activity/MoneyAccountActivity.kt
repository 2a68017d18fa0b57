/*
 * Shows a shop's cash account as a paged list of bills, each tagged with the balance left after
 * it. The starting total comes from the "cash" intent extra. getShopBusinessData fetches pages of
 * 20 from the ShopBillList_Online endpoint, keeps a running balance across pages in the number
 * field, and hands each page to refreshLoad together with allList and the adapter. Page 1 is
 * requested while the views are set up, later pages come from the RefreshLoadListener, and tapping
 * a row opens PayDetailsActivity.
 */
package com.gb.huixiangshou.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.MoneyAccountAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.MoneyAccountBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.util.request.Transformer

import io.reactivex.disposables.Disposable

import kotlin.LazyThreadSafetyMode

class MoneyAccountActivity : BaseActivity() {

    /**
     * Request payload that is placed in dataList; its only field carries the shop id.
     */
    data class ShopBillList_Online(var ShopID: String = "")

    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this as Context).getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this as Context).getString("shopid", "") }
    private var listener: RefreshLoadListener? = null

    /**
     * Collects the pages shown so far and is passed to refreshLoad with every new page.
     */
    val allList = ArrayList<MoneyAccountBean>()
    /**
     * Balance left after the last loaded entry, so the next page continues from it.
     */
    var number = 0.0
    var cash: String = ""
    override fun viewId() = R.layout.activity_money_account

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<TextView>(R.id.head_title).text = "现金账户"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        val linearlayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.money_account_rv).apply {
            layoutManager = linearlayoutManager
            adapter = this@MoneyAccountActivity.adapter
            setHasFixedSize(true)
        }

        cash = intent.getStringExtra("cash")
        // Commas are stripped before parsing, so "1,200.50" becomes 1200.5; with an empty extra
        // the balance stays 0.0.
        if (cash != "") number = cash.replace(",", "").toDouble()
        getShopBusinessData(1)

        // Page 1 is already requested above; this listener asks for each further page through
        // onLoadMore.
        listener = object : RefreshLoadListener(findViewById(R.id.refresh_account_rv), findViewById(R.id.money_account_rv)) {
            override fun onLoadMore(page: Int) {
                getShopBusinessData(page)
            }

        }

        adapter.setOnItemClick {
            val intent = Intent(this, PayDetailsActivity::class.java)
            // Only the tapped bill's SB002 value is passed to the details screen.
            intent.putExtra("SB002", it.SB002)
            startActivity(intent)
        }

    }

    private val adapter by lazy {
        MoneyAccountAdapter(R.layout.item_money_account)
    }

    private fun getShopBusinessData(mPage: Int) {
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<ShopBillList_Online>().apply {
            basedata = BaseData().apply {
                para1 = shopId
                pageindex = mPage
                pagesize = 20
            }
            dataList = ShopBillList_Online(ShopID = getShopid(this@MoneyAccountActivity))
        }
        // Called after every field of the request is filled in, so it works on the final request.
        baseBean.getSign()
        LogUtil.d("==baseBean$baseBean")
        // The same loading dialog goes to both the scheduler transformer and the observer.
        NewRetrofitUtil.getApi().getMoneyAccountBeanRequest("Shop", "ShopBillList_Online", baseBean).compose(Transformer.switchSchedulers(dialog)).subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<MoneyAccountBean>>>(this@MoneyAccountActivity, dialog) {
            override fun getDisposable(d: Disposable) {
                // The subscription is kept in disposableList.
                disposableList.add(d)
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }

            override fun onSuccess(result: BaseResultBean<ArrayList<MoneyAccountBean>>) {
                LogUtil.d(result.toString())
                // Only code 0 counts as success; any other code shows the server's message and
                // leaves the list as it is.
                if (result.code == 0) {
                    val list = result.data
                    // Running balance: subtract each entry's amount from the account total
                    var number = this@MoneyAccountActivity.number
                    // The field carries the balance over to the next page, and page 1 starts again
                    // from the total that was passed in.
                    if (cash != "") {
                        // Example: a total of 1200.5 with amounts 200 and 50 gives counts 1000.5
                        // and 950.5, and page 2 then starts from 950.5. Reloading page 1 starts
                        // again from the full total rather than from a balance already reduced by
                        // later pages.
                        if (mPage == 1) number = cash.replace(",", "").toDouble()
                        list.forEach {
                            number -= it.ShopAmount
                            it.count = number
                        }
                        this@MoneyAccountActivity.number = number
                    }
                    // Passes the page number, the refresh layout, the money_account_img view, this
                    // page's list, allList and the adapter.
                    this@MoneyAccountActivity.refreshLoad(mPage, findViewById(R.id.refresh_account_rv), findViewById(R.id.money_account_img), list, allList, adapter)
                } else {
                    shortToast(result.message)
                }
            }
        })
    }
}
