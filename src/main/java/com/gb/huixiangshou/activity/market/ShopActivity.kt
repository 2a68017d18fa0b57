/*
 * Shows the "MShop" shop of the saved company: its logo, name and location, plus a two-column grid
 * of its goods. initViews requests the goods list, and loadData requests the shop header. Tapping
 * a goods item makes ShopAdapter call setIntent, which opens CommodityDetailsActivity. setIntent
 * passes whatever adapter.info holds at that moment as the Parcelable "info".
 */
package com.gb.huixiangshou.activity.market

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.market.ShopAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.loadImage
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_shop.*

//店铺详情
class ShopActivity : BaseActivity() {
    // NONE skips locking, so company must only be read from one thread.
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }

    // The lambda runs setIntent, which reads adapter.info.
    private val adapter by lazy { ShopAdapter { setIntent() } }

    //设置跳向商品详情
    fun setIntent() {
        val intent = Intent()
        intent.setClass(this, CommodityDetailsActivity::class.java)
        val bundle = Bundle()
        // CommodityDetailsActivity receives this as the Parcelable extra "info".
        bundle.putParcelable("info", adapter.info)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun viewId(): Int = R.layout.activity_shop

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "店铺"
        head_navigation.onClick { this.finish() }

        //设置布局管理器
        shop_rv.layoutManager = GridLayoutManager(this, 2)
        // This tells the RecyclerView that content changes never resize it.
        shop_rv.setHasFixedSize(true)
        shop_rv.adapter = adapter

        commodityData()
    }

    // Only the first returned row is used for the header, and it is indexed directly.
    override fun loadData() {
        super.loadData()
        //请求店铺信息数据
        IOsubscribe(HTTPUtil.shopInfo(company, "MShop"), Consumer { t ->
            setView(t.dataSet.table[0])
        })
    }

    //设置数据
    fun setView(info: ShopInfo) {
        //设置图片
        shop_head.loadImage(Constant.IMAGE_BASE + info.logoUrl)

        shop_shopname.text = info.shopName
        // Province, city and district names are joined with no separator.
        shop_cityNames.text = info.provName + info.cityName + info.boroName
    }

    //获取数据
    private fun commodityData() {
        // Page index and page size are both sent as "0", and classify is blank.
        IOsubscribe(HTTPUtil.b2bservice("B2BGetGoodsInfo_POS", mapOf("company" to company, "shopid" to "MShop", "classify" to "", "pageindex" to "0", "pagesize" to "0"))
                , Consumer { t ->
            val type = object : TypeToken<BasePojo<MarketCommodity>>() {}.type
            // b2bservice delivers raw JSON text, so it is parsed here with Gson into
            // BasePojo<MarketCommodity>. Failures go to the second Consumer, which only logs them.
            val json = Gson().fromJson<BasePojo<MarketCommodity>>(t, type)
            adapter.setData(json.dataSet.table)

        }, Consumer { t -> Log.d("==GetGoodsInfo_POS", t.toString()) })
    }
}
