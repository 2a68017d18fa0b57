/*
 * Lets the user pick the items of a package product, whose number arrives as the "productNo"
 * intent extra. loadData first fetches the package's groups, then builds one item request for
 * group "0" plus one per group and runs them in order. Each response adds a header row and that
 * group's items to allData, and the adapter gets the whole list after the last response.
 * choiceMap, which maps each group number to its basic quantity, is shared with the adapter. The
 * post button returns the adapter's selection to the caller.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.ComboOptionAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.model.PackageGood
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_combo_option.*
import kotlin.LazyThreadSafetyMode

class ComboOptionActivity : BaseActivity() {
    /**
     * Read from prefer on first use, defaulting to empty; company and shopId are put into every
     * query condition.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("shopid", "")
    }

    var productNo = ""

    val adapter: ComboOptionAdapter by lazy {
        ComboOptionAdapter {
            shortToast("请不要多选了")
        }
    }
    var allData = ArrayList<Any>()
    /**
     * Keyed by gP_No and holding basicQuantity as an Int; the adapter gets this same map object at
     * loadData.
     */
    var choiceMap = HashMap<String, Int>()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "套餐选择"
        head_navigation.onClick { finish() }
        combo_option_rv.layoutManager = LinearLayoutManager(this@ComboOptionActivity)
        combo_option_rv.adapter = adapter
        // The launching intent is expected to carry productNo, since it goes into both query
        // conditions.
        productNo = intent.getStringExtra("productNo")
        combo_option_post.onClick { complete() }
    }

    fun complete() {
        val json = adapter.commodityInfo
        // With an empty selection the screen stays open and only shows a toast.
        if (json.size > 0) {
            val i = Intent()
            i.putExtra("info", json)
            // The selection goes back under the key "info" with result code 200.
            setResult(200, i)
            finish()
            Log.e("postJson", json.toString())
        } else {
            shortToast("请选择")
        }
    }

    override fun loadData() {
        super.loadData()

        queryPackageGoods().IOsubscribe(Consumer { bean ->
            val list = bean.dataSet.table
            val testList = ArrayList<Observable<BasePojo<CommodityInfo>>>()
            // Group "0" is requested first and is shown under the fixed header name set below.
            testList.add(mandatory("0"))
            list.forEach {
                testList.add(mandatory(it.gP_No))
                choiceMap[it.gP_No] = it.basicQuantity.toInt()
            }
            adapter.choiceMap = choiceMap
            // Index 0 is the mandatory group; index n belongs to list[n - 1]
            var i = 0
            // concat subscribes to one request at a time, so responses come in request order,
            // which the counter i depends on. With two groups, testList has 3 entries: i=0 adds
            // the first header and items, i=1 adds list[0], and i=2 adds list[1] and calls
            // setData, because 2 == 3 - 1. An error stops the remaining requests, so setData is
            // never called.
            Observable.concat(testList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (i == 0) {
                        // Clearing on the first response keeps a reload from adding rows twice.
                        allData.clear()
                        // A PackageGood with only its name set becomes a header row, so allData
                        // mixes header and item types.
                        val good = PackageGood()
                        good.gP_Name = "必选商品"
                        allData.add(good)
                        allData.addAll(it.dataSet.table)
                    } else {
                        Log.d("==i", i.toString())
                        allData.add(list[i - 1])
                        allData.addAll(it.dataSet.table)
                    }
                    if (i == testList.size - 1) {
                        adapter.setData(allData)
                    }
                    i += 1
                }, {
                    Log.e("======", it.toString())
                    shortToast("加载失败")
                })
        })
    }

    private fun queryPackageGoods(): Observable<BasePojo<PackageGood>> {
        // Fields are joined with "$=$" and "$AND$", and the condition matches this shop and
        // product.
        val condition = "SHOPID\$=\$${shopId}\$AND\$HProductNo\$=\$$productNo"
        val mMap = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "BOM_GProduct",
            "SelectField" to "GP_No,GP_Name,BasicQuantity,HProductNo,Remark",
            "Condition" to condition,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        val typeToken = object : TypeToken<BasePojo<PackageGood>>() {}.type
        return HTTPUtil.fetchBasePojo(mMap, typeToken)
    }

    internal fun mandatory(te_Gp: String): Observable<BasePojo<CommodityInfo>> {
        val condition = "SHOPID\$=\$${shopId}\$AND\$HProductNo\$=\$$productNo"
        val condition1 =
            "A.COMPANY\$=\$${company}\$AND\$A.SHOPID\$=\$${shopId}\$AND\$HProductNo\$=\$$productNo\$AND\$Te_Gp\$=\$${te_Gp}"
        val mMap = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "BOM_DetailProduct[A]||INV_Product[B]{ left (A.company=B.company and A.shopid=B.shopid and A.DProductNo=B.ProductNo)}",
            "SelectField" to "*",
            "Condition" to condition1,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT
        )
        val cc = object : TypeToken<BasePojo<CommodityInfo>>() {}.type
        return HTTPUtil.fetchBasePojo(mMap, cc)
    }

    override fun viewId(): Int = R.layout.activity_combo_option
}
