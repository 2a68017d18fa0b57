/*
 * Shows a shop's coupons under three tabs, with paging through a refresh/load-more listener and
 * actions to add, view, share and delete coupons. Picking a tab stores a mode code, passes it to
 * the adapter, resets the listener to page 1 and fetches page 1 for that shop and mode. Load-more
 * calls the same fetch with the listener's page number. Each response's first element supplies the
 * tab counts and the coupon rows for refreshLoad. A confirmed delete, or returning to the screen,
 * fetches page 1 again.
 */
package com.gb.huixiangshou.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.market.AddShareholderVouchersActivity
import com.gb.huixiangshou.adapter.CardMeanageAdapter
import com.gb.huixiangshou.adapter.shop.ShareActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.CouponManageBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_coupon_manage.*

class CouponManageActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_coupon_manage
    private lateinit var listener: RefreshLoadListener
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        // Read from shared preferences on first use under "shopid", defaulting to empty, then kept
        // for the activity's life; it is sent with both the list and the delete requests.
        prefer.getString("shopid", "")
    }
    val adapter: CardMeanageAdapter by lazy { CardMeanageAdapter(R.layout.item_card_manage) }
    // Rows collected across pages; it is passed with every response to refreshLoad along with the
    // page number and the adapter.
    val allList = arrayListOf<CouponManageBean.Couponlist>()

    // Tab code sent as para2 and copied to adapter.mode; "01" matches the tab selected by default
    // at start.
    private var mode = "01"

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "卡券管理"

        head_navigation.onClick { finish() }

        tv_coupon_manage_pt.isSelected = true

        coupon_manage_add.onClick { startActivity(Intent(this, NewCouponsActivity::class.java)) }

        getGetShopCouponInfo_APP(1)

        rv_coupon_manage.layoutManager = LinearLayoutManager(this)
        rv_coupon_manage.adapter = adapter

        //选中状态的处理
        val views = listOf(tv_coupon_manage_pt, tv_coupon_manage_vip, tv_coupon_manage_time)
        tv_coupon_manage_pt.setOnClickListener {
            // Only the clicked view compares equal, so exactly one of the three tabs is
            // highlighted at a time.
            views.forEach { view -> view.isSelected = it == view }
            mode = "01"
            adapter.mode = mode
            // Resetting the page means the next load-more continues from page 2 of the newly
            // chosen mode, not from the old mode's position.
            listener.setPage(1)
            getGetShopCouponInfo_APP(1)
        }
        tv_coupon_manage_vip.setOnClickListener {
            views.forEach { view -> view.isSelected = it == view }
            mode = "02"
            adapter.mode = mode
            listener.setPage(1)
            getGetShopCouponInfo_APP(1)
        }

        tv_coupon_manage_time.setOnClickListener {
            views.forEach { view -> view.isSelected = it == view }
            mode = "03"
            adapter.mode = mode
            listener.setPage(1)
            getGetShopCouponInfo_APP(1)
        }

        coupon_manage_gd.setOnClickListener { startActivity(Intent(this, AddShareholderVouchersActivity::class.java)) }

        // The first fetch above runs before this assignment, but the tab clicks and onRestart
        // dereference the lateinit listener, so it must be assigned before either can run.
        listener = object : RefreshLoadListener(refresh_coupon_manage, rv_coupon_manage) {
            override fun onLoadMore(page: Int) {
                getGetShopCouponInfo_APP(page)
            }
        }

        adapter.setOnItemClick {
            val intent = putModel("info", it, CardDetailsActivity::class.java)
            intent.putExtra("caer", "ka")
            startActivity(intent)
        }

        // The share screen opens only for coupons whose UDF01 is exactly "VIP". Null or any other
        // value does nothing.
        adapter.onClickListenerShaper = {
            if (it.UDF01 != null)
                if (it.UDF01 == "VIP") {
                    val intent = Intent(this, ShareActivity::class.java)
                    intent.putExtra("id", it.ID)
                    startActivity(intent)
                }
        }

        adapter.onClickListenerDel = {
            deletePackage(it)
        }
    }

    fun deletePackage(data: CouponManageBean.Couponlist) {
        // Confirmation ("确定") is bound to the negative button and calls postDel. The neutral "取消"
        // button just closes the dialog.
        AlertDialog.Builder(this).setTitle("确认删除").setMessage("要删除此卡券？").setNegativeButton("确定") { _, _ ->
            postDel(data)
        }.setNeutralButton("取消") { _, _ ->
        }.show()
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun getGetShopCouponInfo_APP(page: Int) {

        val loadingDialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.para1 = shopId
        data.para2 = mode
        // Page numbers start at 1 and each request asks for 10 rows, so page 3 covers rows 21–30
        // of the current mode.
        data.pageindex = page
        data.pagesize = 10
        bean.basedata = data
        bean.getSign()
        LogUtil.d("==baseBean$bean")

        NewRetrofitUtil.getApi().getCouponManageBeanRequest("Coupon", "GetShopCouponInfo_APP", bean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<CouponManageBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        // Subscriptions are kept in the activity's disposableList so they can be
                        // released together with the screen.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<CouponManageBean>>) {
                        LogUtil.d(it.toString())
                        // A code of 0 means success. Any other code shows the server's message and
                        // leaves the list unchanged.
                        if (it.code == 0) {

                            //各类卡券数量
                            tv_coupon_manage_pt.text = "普通券" + it.data.first().num1
                            // Each tab label is its title followed by the count from the first
                            // data element, e.g. "VIP券" with num2 = 4 gives "VIP券4".
                            tv_coupon_manage_vip.text = "VIP券" + it.data.first().num2
                            tv_coupon_manage_time.text = "已结束" + it.data.first().num3

                            // Gets the page, the refresh layout, the empty-state image, the new
                            // rows, the collected allList and the adapter, and uses them to update
                            // the list.
                            refreshLoad(page, refresh_coupon_manage, img_rv_coupon_manage,
                                    it.data.first().couponlist, allList, adapter)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from another screen, such as adding a coupon, reloads the current mode from
        // page 1 so new or changed coupons show.
        listener.setPage(1)
        getGetShopCouponInfo_APP(1)
    }

    //删除
    @SuppressLint("CheckResult")
    private fun postDel(data: CouponManageBean.Couponlist) {

        val loadingDialog = createLoadingDialog()

        val bean = BaseRequestBean<DelCoupon>()
        val baseData = BaseData()
        // para1 "Del" picks the action for ShopCouponOperation. The coupon to remove travels in
        // dataList instead of basedata.
        baseData.para1 = "Del"
        bean.basedata = baseData
        bean.dataList = DelCoupon(data.ID, shopId)
        bean.getSign()
        LogUtil.d("==baseBean$bean")

        NewRetrofitUtil.getApi().getCouponManageBeanRequest("Coupon", "ShopCouponOperation", bean)
                .compose(Transformer.switchSchedulers(loadingDialog))
                .subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<CouponManageBean>>>(this, loadingDialog) {
                    override fun getDisposable(d: Disposable) {
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        shortToast(errorMsg)
                    }

                    override fun onSuccess(it: BaseResultBean<ArrayList<CouponManageBean>>) {
                        LogUtil.d(it.toString())
                        if (it.code == 0) {
                            // After a successful delete, the list and the three tab counts are
                            // reloaded from page 1 for the current mode.
                            listener.setPage(1)
                            getGetShopCouponInfo_APP(1)
                        } else {
                            shortToast(it.message)
                        }
                    }
                })
    }

    // Body of the delete request, pairing the chosen coupon's ID with the current shopId.
    data class DelCoupon(var ID: String = "", var SHOPID: String = "")
}
