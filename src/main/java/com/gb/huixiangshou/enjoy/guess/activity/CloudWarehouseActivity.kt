/*
 * Shows the signed-in member's cloud-warehouse goods in a paged list and lets the user list an
 * item, remove it, or pick it up by express delivery. Pages come from the "MyCloudGoods" request,
 * and the three item actions go through the "CloudGoodsOperation" request. Express delivery first
 * opens ShippingAddressActivity; the address it returns arrives in onActivityResult, which sends
 * the pickup operation. After any operation succeeds, the paging listener is reset and page 1 is
 * loaded again, so the list shows the change.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.enjoy.bean.GetGoodsBean
import com.gb.huixiangshou.enjoy.bean.NewAddressBean
import com.gb.huixiangshou.enjoy.guess.adapter.CloudWarehouseAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class CloudWarehouseActivity : BaseNewActivity() {
    /**
     * Built lazily on first use in initView, where its three click callbacks are attached.
     */
    private val adapter: CloudWarehouseAdapter by lazy { CloudWarehouseAdapter(R.layout.item_cloud_warehouse) }
    /**
     * Kept across requests and passed with every successful page to refreshLoad as the running
     * list behind the adapter.
     */
    val allList = ArrayList<GetGoodsBean>()
    /**
     * Assigned in initView only after the first page request has been made; it is read in
     * getCloudGoodsOperation's success path, which can only run after a click, so it is set by
     * then.
     */
    private lateinit var listener: RefreshLoadListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_warehouse)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener { finish() }
        val headTitle = findViewById<TextView>(R.id.head_title)
        headTitle.text = "我的云仓库"
        //商品列表
        findViewById<RecyclerView>(R.id.rv_cloud_warehouse).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_cloud_warehouse).adapter = adapter
        // The first page is requested before the listener exists; this is fine because the load
        // success path never reads the listener.
        getMyCloudGoods(1)
        listener = object : RefreshLoadListener(
            findViewById(R.id.refresh_cloud_warehouse),
            findViewById(R.id.rv_cloud_warehouse)
        ) {
            // The listener supplies the page number to load; each page is requested with the same
            // size of 20.
            override fun onLoadMore(page: Int) {
                getMyCloudGoods(page)
            }
        }

        // The item's sysid is sent as a string under "sysid" with request code 1, and the same key
        // is read back in onActivityResult.
        adapter.onExpressDeliveryClick = {
            val intent = Intent(this, ShippingAddressActivity::class.java)
            intent.putExtra("type", "CloudWarehouseActivity")
            intent.putExtra("sysid", it.sysid.toString())
            startActivityForResult(intent, 1)
        }
        adapter.onShelfClick = {
            //上架
            getCloudGoodsOperation(it.sysid, "01")
        }
        adapter.onObtainedClick = {
            //下架
            getCloudGoodsOperation(it.sysid, "02")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent with data starts a pickup, whatever the request or result code. It
        // must carry extras, a numeric "sysid" string and a NewAddressBean under "key", or the !!,
        // cast or toInt fails.
        data?.run {
            val extras = this.extras!!//获取intent里面的bundle
            val sysid = this.getStringExtra("sysid")
            val newAddressBean = extras.getParcelable<Parcelable>("key") as NewAddressBean
            // For example, a returned sysid of "15" becomes 15 and is sent with operation "03" and
            // the chosen address ID as para3.
            getCloudGoodsOperation(sysid.toInt(), "03", newAddressBean.iD)
        }
    }

    /**
     * Requests one page of the member's goods; para1 carries the member value from getMS001.
     */
    private fun getMyCloudGoods(page: Int) {
        val loadingDialog = createLoadingDialog()
        var baseBean: BaseRequestBean<Any> = BaseRequestBean()
        var baseData = BaseData()
        baseData.para1 = getMS001(this@CloudWarehouseActivity)
        baseData.pageindex = page
        baseData.pagesize = 20
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi()
            .getGetGoodsBeanRequest("Guess", "MyCloudGoods", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<GetGoodsBean>>>(
                    this@CloudWarehouseActivity,
                    loadingDialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@CloudWarehouseActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GetGoodsBean>>) {
                    LogUtil.d(it.toString())
                    // Only code 0 counts as success; any other code shows the server message, and
                    // the list is left unchanged.
                    when (it.code) {
                        0 -> {
                            val mSwipeRefreshLayout =
                                findViewById<SwipeRefreshLayout>(R.id.refresh_cloud_warehouse)
                            val nullImage = findViewById<ImageView>(R.id.img_cloud_warehouse)
                            // The refresh layout and empty-state image are looked up again on each
                            // success and are handed, with the page, the new data, allList and the
                            // adapter, to the shared refreshLoad helper.
                            this@CloudWarehouseActivity.refreshLoad(
                                page,
                                mSwipeRefreshLayout,
                                nullImage,
                                it.data,
                                allList,
                                adapter
                            )
                        }
                        else -> shortToast(this@CloudWarehouseActivity, it.message)
                    }
                }
            })
    }

    /**
     * para2 selects the operation: "01" lists an item, "02" removes it, and "03" picks it up.
     * para1 is the item sysid.
     */
    private fun getCloudGoodsOperation(sysid: Int, para2: String, para3: String = "") {
        val loadingDialog = createLoadingDialog()
        var baseBean = BaseRequestBean<Any>()
        var baseData = BaseData()
        baseData.para1 = sysid.toString()
        baseData.para2 = para2
        // An address is sent only for pickup; for "01" and "02" the default empty para3 is never
        // set.
        if (para2 == "03") {//领取收货地址
            baseData.para3 = para3
        }
        baseBean.basedata = baseData
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi()
            .getGetGoodsBeanRequest("Guess", "CloudGoodsOperation", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object :
                NewPersonalCommonObserver<BaseResultBean<ArrayList<GetGoodsBean>>>(
                    this@CloudWarehouseActivity,
                    loadingDialog
                ) {
                override fun getDisposable(d: Disposable) {
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(this@CloudWarehouseActivity, errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<GetGoodsBean>>) {
                    LogUtil.d(it.toString())
                    when (it.code) {
                        0 -> {
                            // An unrecognised operation code shows no toast, but the list is still
                            // reloaded.
                            when (para2) {
                                "01" -> shortToast(this@CloudWarehouseActivity, "上架成功")
                                "02" -> shortToast(this@CloudWarehouseActivity, "下架成功")
                                "03" -> shortToast(this@CloudWarehouseActivity, "取货成功")
                            }
                            // Paging is reset before page 1 is reloaded so that later load-more
                            // calls continue from page 2 and not from the old position.
                            listener.setPage(1)
                            getMyCloudGoods(1)
                        }
                        else -> shortToast(this@CloudWarehouseActivity, it.message)
                    }
                }
            })
    }

}
