/*
 * Shows a paged list of shops for the current location or a chosen city. initView sets up the
 * list, the refresh and load-more listener, item clicks to a details screen, a search entry and a
 * city picker. vpRefreshData looks up the location once, then loads page 1. A city picked in
 * SelectCityActivity resets paging and reloads. getShopList sends a signed, paged request built
 * from the fragment's city, type and coordinates, and merges each page into allList through
 * refreshLoad.
 */
package com.gb.huixiangshou.enjoy.store

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewFragment
import com.gb.huixiangshou.common.getAddressByBaiDuSDK
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.StoreShopBean
import com.gb.huixiangshou.enjoy.home.activity.ShopListActivity
import com.gb.huixiangshou.enjoy.store.activity.SelectCityActivity
import com.gb.huixiangshou.enjoy.store.activity.StoreDetailsActivity
import com.gb.huixiangshou.enjoy.store.adapter.StoreAdapter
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

/**
 *  商家的Fragment
 */
class StoreFragment : BaseNewFragment() {

    /**
     * Assigned only in initView. The location callback and onActivityResult both call setPage on
     * it, so they throw if initView has not run first.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * Coordinates are kept as strings. An empty value means no location yet, which makes
     * vpRefreshData start a lookup; getJson parses them back to Double.
     */
    var latitude = ""
    var longitude = ""
    var cityName = ""
    /**
     * Set only from the city picker result. The location callback reads the code into a local
     * variable, so this stays empty until a city is picked.
     */
    var cityCode = ""
    /**
     * Read from the host activity's intent in initView. It is sent as classify and forwarded to
     * the search screen.
     */
    var type = ""
    /**
     * Holds every page loaded so far and is handed to refreshLoad with the adapter. vpRefreshData
     * checks its size to skip a reload when data is already shown.
     */
    private val allList = ArrayList<StoreShopBean>()
    private val adapter: StoreAdapter by lazy { StoreAdapter(R.layout.item_store) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun initView() {
        activity!!.apply {
            type = intent.getStringExtra("type")
        }
        val rvStore = getView()!!.findViewById<RecyclerView>(R.id.rv_store)
        rvStore.layoutManager = LinearLayoutManager(activity)
        rvStore.adapter = adapter

        listener = object : RefreshLoadListener(getView()!!.findViewById(R.id.refresh_store), rvStore) {
            override fun onLoadMore(page: Int) = getShopList(page)
        }

        adapter.setOnItemClick {
            Intent(activity, StoreDetailsActivity::class.java).apply {
                putExtra("shopid", it.shopid)
                putExtra("shopname", it.shopname)
                putExtra("distance", it.distance)
            }.also { startActivity(it) }
        }


        /**
         * 立即查询以及选择城市
         * */
        getView()!!.findViewById<TextView>(R.id.tv_mall_search).setOnClickListener {
            Intent(activity, ShopListActivity::class.java).apply {
                putExtra("ClassifyName", "全部商家")
                putExtra("ClassifyNo", "")
                putExtra("type", this@StoreFragment.type)
            }.also { startActivity(it) }
        }

        getView()!!.findViewById<TextView>(R.id.tv_store_cityName).setOnClickListener {
            Intent(activity, SelectCityActivity::class.java).apply {
                // Request code 9 is the only one onActivityResult handles, and only together with
                // result code 2.
                putExtra("type", "ClassifiedGoodsActivity")
            }.also { startActivityForResult(it, 9) }
        }

    }

    override fun vpRefreshData() {
        super.vpRefreshData()
        // Runs when either coordinate is missing. The callback stores the coordinates and city,
        // updates the label, loads page 1 and resets the listener to page 1.
        if (longitude == "" || latitude == "") {
            activity!!.getAddressByBaiDuSDK {
                longitude = it.longitude.toString()
                latitude = it.latitude.toString()
                cityName = it.city
                getView()?.findViewById<TextView>(R.id.tv_store_cityName)?.text = cityName
                val cityCode = it.cityCode
                Log.d("==tude", "altitude = $longitude,latitude$latitude")
                Log.d("==cityCode", "city = $cityName,cityCode$cityCode")
                getShopList(1)
                listener.setPage(1)
            }
        } else {
            // With a known location, a reload happens only when nothing is loaded yet, so
            // returning to this page keeps the list and its paging.
            if (allList.size == 0) {
                getShopList(1)
            }
        }
        // Runs right away, before the asynchronous location callback, so the label shows the
        // previous cityName (empty on the first visit) until the callback replaces it.
        getView()!!.findViewById<TextView>(R.id.tv_store_cityName).text = cityName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the city code and name change here; latitude and longitude keep their old values,
        // so the request pairs the new city with the earlier coordinates.
        if (requestCode == 9 && resultCode == 2) {
            data!!.getStringExtra("cityCode").also { cityCode = it }
            data.getStringExtra("cityName").also { cityName = it }
            getView()!!.findViewById<TextView>(R.id.tv_store_cityName).text = cityName
            listener.setPage(1)
            getShopList(1)
        }
    }

    data class ShopList(
        var cityno: String = "",
        var classify: String = "",
        var lat: Double = 0.0,
        var lng: Double = 0.0
    )

    /**
     * Unparsable coordinates fall back to 0.0. For example, latitude "31.2" becomes 31.2, and ""
     * becomes 0.0.
     */
    fun getJson() = ShopList().also {
        it.cityno = cityCode
        it.classify = type
        it.lat = latitude.toDoubleOrNull() ?: it.lat
        it.lng = longitude.toDoubleOrNull() ?: it.lng
    }

    /**
     * page is 1-based with 10 items per page. The loading dialog goes both to the scheduler
     * transformer and to the observer.
     */
    private fun getShopList(page: Int) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<ShopList>().apply {
            basedata = BaseData().apply {
                pageindex = page
                pagesize = 10
            }
            dataList = getJson()
        }
        bean.getPersonalSign()
        LogUtil.d("==baseBean$bean")
        NewPersonalRetrofitUtil.getApi()
            .getStoreShopBeanRequest("Shop", "ShopList", bean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<StoreShopBean>>>(activity, dialog) {
                override fun getDisposable(d: Disposable) {
                    // Kept in the fragment's shared disposableList together with the other
                    // subscriptions.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) = shortToast(errorMsg)

                override fun onSuccess(it: BaseResultBean<ArrayList<StoreShopBean>>) {
                    LogUtil.d(it.toString())
                    // Code 0 means success. Null data becomes an empty list, so refreshLoad still
                    // runs for that page; any other code shows the server's message instead.
                    if (it.code == 0) {
                        val list = it.data ?: ArrayList()
                        activity!!.refreshLoad(
                            page,
                            getView()!!.findViewById(R.id.refresh_store),
                            getView()!!.findViewById(R.id.img_store),
                            list,
                            allList,
                            adapter
                        )
                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }
}
