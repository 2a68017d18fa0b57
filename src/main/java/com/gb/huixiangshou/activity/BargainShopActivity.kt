/*
 * Lets the user pick one commodity from the current shop's list and hands it back to the calling
 * screen. loadData builds a query with generateC3, sends it through HTTPUtil.c3 and puts the
 * returned table into the adapter. When the user taps the finish button, the handler reads the
 * adapter's selected position. If a row is selected, it puts that CommodityInfo under "info" with
 * RESULT_OK and closes; otherwise it shows a toast and stays open.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.BargainShopAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_bargain_shop.*

class BargainShopActivity : BaseActivity() {
    var case: String = ""
    // Read from preferences once, on first use, and cached; an absent key gives an empty string,
    // which then goes into the query condition.
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

    private val adapter: BargainShopAdapter by lazy {
        BargainShopAdapter({}, R.layout.item_bargain_shop)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "商品管理"
        head_navigation.onClick { finish() }
        head_finish.visibility = View.VISIBLE
        head_finish.text = "完成"
        bargain_shop_rv.layoutManager = LinearLayoutManager(this)
        bargain_shop_rv.adapter = adapter
        head_finish.onClick {
            val info = hasCommodity()
            if(info != null) {
                val bundle = Bundle()
                bundle.putSerializable("info", info)
                // The result travels back on the same intent that started this activity, so any
                // extras it already carried are returned as well.
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }
    }

    // Returns the row at the adapter's selectedPos; -1 means nothing is picked, so the method
    // shows a toast and returns null, and the finish handler then keeps the screen open.
    fun hasCommodity(): CommodityInfo? {
        val adapter = bargain_shop_rv.adapter as BargainShopAdapter
        val selectedPos = adapter.selectedPos
        if(selectedPos == -1){
            Toast.makeText(this, "还未选择商品", Toast.LENGTH_SHORT).show()
            return null
        }
        val info = adapter.data[selectedPos]
        return info
    }

    fun requestCommodities(): Observable<BasePojo<CommodityInfo>> {
        // The condition keeps rows whose SHOPID equals the stored shop id and whose Property is C,
        // with literal $ signs between the tokens.
        val dataSet = generateC3("GetCommSelectDataInfo3",
                "Inv_product",
                "Classify_2,ProductNo,ProductName,RetailPrice,UPC_BarCode,Unit,PicAddress1,Property,SellPrice1",
                "SHOPID\$=\$$shopId\$AND\$Property\$=\$C",
                "")
        // An anonymous TypeToken subclass keeps the generic BasePojo<CommodityInfo> type at
        // runtime, so the response can be deserialized into it.
        val type = object : TypeToken<BasePojo<CommodityInfo>>() {}.type
        return HTTPUtil.c3(dataSet,type)
    }

    override fun loadData() {
        super.loadData()
        IOsubscribe(requestCommodities(), Consumer<BasePojo<CommodityInfo>> { basePojo ->
            adapter.setData(basePojo.dataSet.table)
        })
    }


    override fun viewId() = R.layout.activity_bargain_shop
}
