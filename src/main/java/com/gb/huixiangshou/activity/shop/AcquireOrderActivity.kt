/*
 * Shows a shop's collection records as a paged list, filtered by the screen that opened it and by
 * a payment type picked from a dropdown. initViews copies the intent extras into the filter fields
 * and loads page 1. getJson turns those fields into the request body, and getShopBillList sends a
 * signed, paged request and hands each result to refreshLoad with allList and adapter. Load-more
 * requests from RefreshLoadListener call getShopBillList with the next page. Picking a popup entry
 * sets OrderType, resets the listener's page to 1 and reloads page 1.
 */
package com.gb.huixiangshou.activity.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.PayDetailsActivity
import com.gb.huixiangshou.adapter.shop.AcquireOrderAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shopid
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.ShopBillListBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable

class AcquireOrderActivity:BaseActivity(){
    private lateinit var listener: RefreshLoadListener
    internal var mCustomPopWindow: CustomPopWindow? = null
    /**
     * Holds the caller name from the "type" extra. Only "MemberStatisticsActivity" and
     * "FinancialManagementActivity" change the filters; any other value leaves MemberNo and the
     * dates empty.
     */
    var type = ""
    /**
     * Sent as PaySource on every request. An empty string stands for all orders; the value comes
     * from the "payno" extra or from a popup choice.
     */
    var OrderType = ""
    var MemberNo = ""
    var startDate = ""
    var endDate = ""
    /**
     * Passed to refreshLoad with every page, so it lives as long as the screen does.
     */
    private val allList = ArrayList<ShopBillListBean>()
    private val adapter: AcquireOrderAdapter by lazy {
        AcquireOrderAdapter(R.layout.item_new_pay_record)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "收单记录"

        // type is a non-null String, so the caller must supply this extra.
        type = intent.getStringExtra("type")
        when(type){
            "MemberStatisticsActivity" ->{
                MemberNo = intent.getStringExtra("MemberNo")
            }
            "FinancialManagementActivity" ->{
                OrderType = intent.getStringExtra("payno")
                startDate = intent.getStringExtra("startDate")
                endDate = intent.getStringExtra("endDate")
                val payname = intent.getStringExtra("payname")
                findViewById<TextView>(R.id.tv_acquire_order_type).text = payname
            }

        }

        // The layout manager and adapter are set before the first request, so the first page has a
        // list to go into.
        findViewById<RecyclerView>(R.id.rv_acquire_order).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_acquire_order).adapter = adapter
        getShopBillList(1)

        // The listener is kept in a field so that handleLogic can reset its page to 1 when the
        // payment filter changes.
        listener = object : RefreshLoadListener(
            findViewById<SwipeRefreshLayout>(R.id.refresh_acquire_order),
            findViewById<RecyclerView>(R.id.rv_acquire_order)
        ) {
            override fun onLoadMore(page: Int) {
                getShopBillList(page)
            }
        }

        findViewById<RelativeLayout>(R.id.rel_acquire_order_type).setOnClickListener {
            popupWindow()
        }
        // Opens the detail screen for the tapped record and passes only its SB002 value.
        adapter.setOnItemClick { it ->
            val intent = Intent(this,PayDetailsActivity::class.java)
            intent.putExtra("SB002",it.SB002)
            startActivity(intent)
        }
    }

    data class ShopBillList(
        var ShopID: String = "",
        var StartDate: String = "",
        var PaySource: String = "",
        var MemberNo: String = "",
        var Operator: String = "",
        var EndDate: String = ""
    )

    /**
     * ShopID is always set. MemberNo is filled only for the member-statistics caller, and the
     * dates only for the financial caller. For example, opened from FinancialManagementActivity
     * with payno "ALIPAY", the body carries StartDate, EndDate and PaySource "ALIPAY", and
     * MemberNo stays empty.
     */
    private fun getJson(): ShopBillList{
        return ShopBillList().apply {
            ShopID = shopid
            when(type){
                "MemberStatisticsActivity" ->{
                    MemberNo = this@AcquireOrderActivity.MemberNo
                }
                "FinancialManagementActivity" ->{
                    StartDate = startDate
                    EndDate = endDate
                }
            }
            PaySource = OrderType
        }
    }

    /**
     * Every call shows its own loading dialog and asks for a page of 10 records. getSign runs only
     * after basedata and dataList are filled in, so it sees the final request.
     */
    private fun getShopBillList(page: Int){
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<Any>()
        val baseData = BaseData()
        baseData.pageindex = page
        baseData.pagesize = 10
        baseBean.basedata = baseData
        baseBean.dataList = getJson()
        getSign(baseBean)
        LogUtil.d("==baseBean$baseBean")
        val retrofit = NewRetrofitUtil.getApi()
        retrofit.getShopBillListBeanRequest("Shop","ShopBillList",baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<ShopBillListBean>>>(this,dialog){
                override fun getDisposable(d: Disposable) {
                    // Kept in the BaseActivity's disposableList rather than discarded.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<ShopBillListBean>>) {
                    LogUtil.d("$it")
                    // Only code 0 passes the data on. Any other code shows the server message and
                    // leaves allList and the adapter untouched.
                    if (it.code == 0)
                        // refreshLoad gets the page number, the refresh layout, the empty-state
                        // image, the new data, allList and the adapter.
                        refreshLoad(page,findViewById<SwipeRefreshLayout>(R.id.refresh_acquire_order),
                            findViewById<ImageView>(R.id.img_acquire_order),it.data,
                            allList, adapter)
                    else
                        shortToast(it.message)
                }
            })
    }



    /**
     * A fresh content view is inflated on each tap. handleLogic wires it before the window is
     * built, so the entries respond as soon as it shows.
     */
    private fun popupWindow(){
        //处理popWindow 显示内容
        val contentView =
            LayoutInflater.from(
                this
            )
                .inflate(R.layout.item_pay_record_popupwindow, null)
        //处理popWindow 显示内容
        handleLogic(contentView)
        //创建并显示popWindow
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .create()
            .showAsDropDown(findViewById<RelativeLayout>(R.id.rel_acquire_order_type), 0, 0)
    }

    private fun handleLogic(contentView: View) {
        val listener = View.OnClickListener {
            // Uses the null-safe call because mCustomPopWindow is assigned only when popupWindow
            // builds the window.
            mCustomPopWindow?.dissmiss()
            when (it.id) {
                R.id.pop_all_order -> {   // 全部订单
                    OrderType = ""
                    findViewById<TextView>(R.id.tv_acquire_order_type).text = "全部订单"
                    // this.listener is the RefreshLoadListener field, not the local click listener
                    // of the same name. Resetting it keeps later load-more pages in step with the
                    // reload of page 1.
                    this.listener.setPage(1)
                    getShopBillList(1)
                }
                R.id.pop_offline_order -> {   // 现金收款
                    OrderType = "0001"
                    findViewById<TextView>(R.id.tv_acquire_order_type).text = "现金收款"
                    this.listener.setPage(1)
                    getShopBillList(1)
                }
                R.id.pop_refund_order -> {     // 银联刷卡收款
                    OrderType = "BANKPAY"
                    findViewById<TextView>(R.id.tv_acquire_order_type).text = "银联刷卡收款"
                    this.listener.setPage(1)
                    getShopBillList(1)
                }
                R.id.pop_refund_zfb -> {     // 支付宝
                    OrderType = "ALIPAY"
                    findViewById<TextView>(R.id.tv_acquire_order_type).text = "支付宝收款"
                    this.listener.setPage(1)
                    getShopBillList(1)
                }
                R.id.pop_offline_m -> {     // 微信
                    OrderType = "WEIXIN"
                    findViewById<TextView>(R.id.tv_acquire_order_type).text = "微信收款"
                    this.listener.setPage(1)
                    getShopBillList(1)
                }

            }
        }
        contentView.findViewById<TextView>(R.id.pop_all_order).setOnClickListener(listener)// 全部订单
        contentView.findViewById<TextView>(R.id.pop_offline_order).setOnClickListener(listener)// 现金收款
        contentView.findViewById<TextView>(R.id.pop_refund_order).setOnClickListener(listener)// 银联刷卡收款
        contentView.findViewById<TextView>(R.id.pop_refund_zfb).setOnClickListener(listener)// 支付宝
        contentView.findViewById<TextView>(R.id.pop_offline_m).setOnClickListener(listener)// 微信
    }
    /**
     * BaseActivity uses this layout id for the screen.
     */
    override fun viewId() = R.layout.activity_acquire_order
}
