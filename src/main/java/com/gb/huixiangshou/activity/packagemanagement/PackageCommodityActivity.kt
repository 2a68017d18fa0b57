/*
 * Lists the shop's products and, when "完成" is pressed, sends each selected product to the server
 * as an Add row for BOM_DetailProduct. loadData fills the adapter from a product query. complete
 * takes the adapter's selection and starts one request per item through json and post. postJson
 * builds each request body from the intent extras read in initViews. infoSize counts OK replies,
 * and the screen closes once every selected item has been answered OK.
 */
package com.gb.huixiangshou.activity.packagemanagement

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.packagemanagement.PackageCommodityAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.model.PackageGood
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_package_commodity.*

// 创建套餐的 商品管理
class PackageCommodityActivity : BaseActivity() {

    // Both values are read from preferences on first use and default to an empty string.
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    var hProductNo: String? = null
    var good: PackageGood? = null
    // Replaced by the adapter's selection each time complete runs.
    var info = arrayListOf<CommodityInfo>()
    // Counts OK replies across the parallel requests and is reset to 0 once all have arrived.
    var infoSize = 0
    // "kexuan" and "bixuan" pick the JSON shape; any other value makes postJson return an empty
    // string.
    var case = ""

    private val adapter by lazy { PackageCommodityAdapter({}, R.layout.item_commodity1) }

    override fun viewId(): Int = R.layout.activity_package_commodity

    fun complete() {
        info = adapter.info
        if (info.size > 0) {
            info.forEach {
                // With 3 items selected, three requests go out, and the screen finishes only after
                // the third OK.
                json(it, info.size)
            }
        } else {
            this.shortToast("请选择")
        }
    }

    fun json(i: CommodityInfo, size: Int) {
        Observable.just("").subscribeOn(Schedulers.computation()).IOsubscribe(Consumer {
            // The current info.size is passed as the target count that post compares its counter
            // against.
            post(i, info.size)
        })
    }

    private fun post(i: CommodityInfo, size: Int) {
        Log.e("postJson",postJson(i))
        val builder = this.progressAlert("", "正在提交数据")
        // The body goes in strJson, with an empty bPhoto and the fixed cipher text.
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New", "strJson" to postJson(i), "bPhoto" to "", "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer {
            if (it == "OK") {
                // Pre-increment compares the new count: with size 2 the first OK gives 1 and does
                // nothing, and the second gives 2, which closes the dialog and the screen.
                if (++infoSize == size) {
                    builder.dismiss()
                    this@PackageCommodityActivity.shortToast("操作成功")
                    val intent = Intent()
                    infoSize = 0
                    finish()
                }
            } else {
                // A reply other than OK is shown, and the item is not sent again.
                this.shortToast(it)
            }
        })
    }

    private fun postJson(i:CommodityInfo):String{
        // Every product is added with a dosage of 1.
        val danWei = "1"
        // kexuan takes Te_Gp and HProductNo from good; bixuan uses Te_Gp "0" and the hProductNo
        // extra. A null value is written into the JSON as the text null.
        return if(case=="kexuan") {
            """
    {"Command":"Add","TableName":"BOM_DetailProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","Te_Gp":"${good?.gP_No}","DProductNo":"${i.productNo}","BasicQuantity":"0",
"Dosage":"$danWei","Unit":"${i.unit}","HProductNo":"${good?.hProductNo}"}]}
    """
        } else if (case == "bixuan") {
            """
    {"Command":"Add","TableName":"BOM_DetailProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","Te_Gp":"0","DProductNo":"${i.productNo}","BasicQuantity":"0",
"Dosage":"$danWei","Unit":"${i.unit}","HProductNo":"${hProductNo}"}]}
    """
        } else {
            ""
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val intent = intent
        hProductNo = intent.getStringExtra("hProductNo")
        // case is a non-null String, so this assignment throws if the intent has no "case" extra.
        case = intent.getStringExtra("case")
        // The intent must carry extras, or this call throws.
        good = intent.extras.getParcelable<PackageGood>("good")
        head_title.text = "商品管理"
        head_navigation.onClick { finish() }
        head_finish.visibility = View.VISIBLE
        head_finish.text = "完成"
        head_finish.onClick { complete() }
        val linearLayoutManager = LinearLayoutManager(this)
        package_commodity_rv.layoutManager = linearLayoutManager
        package_commodity_rv.adapter = adapter
    }

    fun queryCommodityInfos(): Observable<BasePojo<CommodityInfo>> {
        // 查询所有商品
        val param = generateC3(
                "GetCommSelectDataInfo3",
                "Inv_product",
                "Classify_2,ProductNo,ProductName,RetailPrice,UPC_BarCode,Unit,PicAddress1,Property,SellPrice1",
                "SHOPID\$=\$$shopId\$AND\$Property\$=\$P",
                ""
        )
        // The TypeToken keeps the generic type so the reply can be parsed as BasePojo of
        // CommodityInfo.
        val type = object : TypeToken<BasePojo<CommodityInfo>>() {}.type
        return HTTPUtil.c3(param, type)
    }

    override fun loadData() {
        super.loadData()
        queryCommodityInfos().IOsubscribe(Consumer {
            // Only the table part of the reply's dataSet is shown in the list.
            adapter.setData(it.dataSet.table)
        })
    }
}
