/*
 * Shows a wholesale market screen with three lists: top categories in a horizontal row,
 * subcategories below them, and the products of the selected category. Loading the top level picks
 * its first category and fetches that category's subcategories and products. Taps in the
 * subcategory list drill down, step back along a recorded path, or list all products. Quantity
 * changes from the product list update an in-memory cart, which compute saves as JSON in the cart
 * preferences and sums into a badge and total price. The cart is read back from those preferences
 * on creation and on restart, so changes made on the cart screen show up here.
 */
package com.gb.huixiangshou.activity.market

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.commodity.SupplierManageActivity
import com.gb.huixiangshou.adapter.market.MarketClassifyAdapter
import com.gb.huixiangshou.adapter.market.MarketCommodityAdapter
import com.gb.huixiangshou.adapter.market.MarketTopClassifyAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getCartSharePrefer
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ShopPurchaseClassify
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_wholesale_market.*
import java.math.BigDecimal
import kotlin.LazyThreadSafetyMode

class WholesaleMarketActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_wholesale_market
    }

    /**
     * Read from preferences on first use, with an empty default; NONE mode skips locking, so
     * access is expected from one thread only.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "批发市场"
        head_navigation.onClick { finish() }

        // Restores the cart saved by compute(true); compute(false) refreshes the badge and total
        // without writing the same JSON back.
        var cartStr = getCartSharePrefer().getString("cart", "")
        if (!cartStr.isNullOrEmpty()) {
            // The TypeToken gives Gson the generic element type, so the items are built as
            // MarketCommodity objects.
            cartList = Gson().fromJson<ArrayList<MarketCommodity>>(cartStr,
                    object : TypeToken<List<MarketCommodity>>() {}.type)
            compute(false)
        }

        lin_shop_purchase_order.onClick {
            val intent = Intent(this@WholesaleMarketActivity, SupplierManageActivity::class.java)
            intent.putExtra("tag", "WholesaleMarketActivity")
            startActivity(intent)
        }

        rv_market_top_classify.layoutManager = LinearLayoutManager(this, LinearLayoutManager
                .HORIZONTAL, false)
        rv_market_top_classify.adapter = topClassifyAdapter
        // An empty parentno requests the top level; its response also starts the loads for the
        // first category.
        topClassifyData("")

        rv_market_classify.layoutManager = LinearLayoutManager(this)
        rv_market_classify.adapter = classifyAdapter

        rv_market_commodity.layoutManager = LinearLayoutManager(this)
        rv_market_commodity.adapter = commodityAdapter

        tv_market_to_cart.onClick {
            if (cartList.isNotEmpty()) {
                val intent = Intent(this, MarketCartActivity::class.java)
                startActivity(intent)
            }
        }
        toggle_shopping_cart_fl.onClick {
            if (cartList.isNotEmpty()) {
                val intent = Intent(this, MarketCartActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Runs when this screen returns to the front, for example from the cart screen, so the
     * categories and the cart are reloaded to pick up changes made there; the category selection
     * goes back to the first category.
     */
    override fun onRestart() {
        super.onRestart()
        topClassifyData("")
        var cartStr = getCartSharePrefer().getString("cart", "")
        if (!cartStr.isNullOrEmpty()) {
            cartList = Gson().fromJson<ArrayList<MarketCommodity>>(cartStr,
                    object : TypeToken<List<MarketCommodity>>() {}.type)
            compute(false)
        }
    }

    //顶层分类
    private fun topClassifyData(parentno: String) {
        IOsubscribe(HTTPUtil.b2bservice("B2BClassifyInfo",
                mapOf("company" to company,
                        "shopid" to "MShop",
                        "parentno" to parentno)),
                Consumer {
                    // The screen width in pixels is used to size the top category items.
                    var point = Point()
                    windowManager.defaultDisplay.getSize(point)
                    var width = point.x

                    var basePojo = Gson().fromJson<BasePojo<ShopPurchaseClassify>>(it,
                            object : TypeToken<BasePojo<ShopPurchaseClassify>>() {}.type)
                    var list = basePojo.dataSet.table
                    // Fewer than four categories share the full width, otherwise four fit on
                    // screen and the rest scroll; for example, a width of 1080 gives 360 per item
                    // for 3 categories and 270 for 6.
                    if (list.size < 4) {
                        topClassifyAdapter.itemWidth = width / list.size
                    } else {
                        topClassifyAdapter.itemWidth = width / 4
                    }
                    classifyData(list.first().classifyNo)
                    commodityData(list.first().classifyNo)
                    topClassifyAdapter.setData(list)
                },
                Consumer {
                    Log.d("==B2BClassifyInfo", it.toString())
                })
    }

    /**
     * Path of parent numbers requested through classifyData, in call order; the "返回" row pops
     * entries from it.
     */
    private var clickClassifyList: ArrayList<String> = ArrayList()

    //分类
    private fun classifyData(parentno: String) {
        // Recorded before the request, so every call, including those made by back navigation,
        // extends the path.
        clickClassifyList.add(parentno)

        IOsubscribe(HTTPUtil.b2bservice("B2BClassifyInfo",
                mapOf("company" to company,
                        "shopid" to "MShop",
                        "parentno" to parentno)),
                Consumer {
                    var basePojo = Gson().fromJson<BasePojo<ShopPurchaseClassify>>(it,
                            object : TypeToken<BasePojo<ShopPurchaseClassify>>() {}.type)
                    var list = ArrayList<ShopPurchaseClassify>()
                    // An empty result leaves the previous rows on screen, so a category with no
                    // children keeps its siblings visible while its products load.
                    if (!basePojo.dataSet.table.isEmpty()) {
                        var bean = ShopPurchaseClassify()
                        // A two-character parent number is treated as a top category: its first
                        // row is "全部", carrying that number so a tap can list the whole category's
                        // products; deeper levels get a "返回" row instead.
                        if (parentno.length == 2) {
                            bean.classifyName = "全部"
                            bean.parentNo = parentno
                            list.clear()
                        } else {
                            bean.classifyName = "返回"
                        }
                        list.add(bean)
                        list.addAll(basePojo.dataSet.table)
                        classifyAdapter.setData(list)
                    }
                },
                Consumer {
                    Log.d("==B2BClassifyInfo", it.toString())
                })
    }

    //商品
    private fun commodityData(classifyNo: String) {
        IOsubscribe(HTTPUtil.b2bservice("B2BGetGoodsInfo_POS",
                mapOf("company" to company,
                        "shopid" to "MShop",
                        "classify" to classifyNo,
                        "pageindex" to "0",
                        "pagesize" to "0")),
                Consumer {
                    var basePojo = Gson().fromJson<BasePojo<MarketCommodity>>(it,
                            object : TypeToken<BasePojo<MarketCommodity>>() {}.type)
                    var list = basePojo.dataSet.table
                    if (cartList.isEmpty()) {

                    }
                    // Replaces the product list with the rows from the response.
                    commodityAdapter.setData(list)

                },
                Consumer {
                    Log.d("==GetGoodsInfo_POS", it.toString())
                })
    }

    private val topClassifyAdapter by lazy {
        // Tapping a top category reloads both the subcategory list and the product list for it.
        MarketTopClassifyAdapter {
            classifyData(it.classifyNo)
            commodityData(it.classifyNo)
        }
    }

    private val classifyAdapter by lazy {
        MarketClassifyAdapter { it ->
            if (it.classifyName == "返回") {
                // Going back by one step: with the path [A, A01, A0101], p is 1, so the entries
                // from index 1 are removed, leaving [A]. classifyData(A01) then adds A01 again,
                // and the rows shown are A01's children.
                var p = clickClassifyList.size - 2
                // With fewer than two recorded entries there is nothing to go back to, so the tap
                // does nothing.
                if (p >= 0) {
                    val parentNo = clickClassifyList[p]
                    clickClassifyList.subList(p, clickClassifyList.size).clear()
                    classifyData(parentNo)
                    commodityData(parentNo)
                }
            } else if (it.classifyName == "全部") {
                // Only the products change; the subcategory rows and the path stay as they are.
                commodityData(it.parentNo)
            } else {
                classifyData(it.classifyNo)
                commodityData(it.classifyNo)
            }
        }
    }

    /**
     * Cart shared by the whole screen: replaced by the stored list in initViews and onRestart,
     * changed by the product adapter callback, and read by compute and by both cart buttons.
     */
    private var cartList: ArrayList<MarketCommodity> = ArrayList()

    private val commodityAdapter by lazy {
        // The first callback opens the detail screen with the tapped product passed as the
        // parcelable "info".
        MarketCommodityAdapter({
            val intent = Intent()
            intent.setClass(this@WholesaleMarketActivity, CommodityDetailsActivity::class.java)
            var bundle = Bundle()
            bundle.putParcelable("info", it)
            intent.putExtras(bundle)
            startActivity(intent)
        }, {
            // The second callback receives a product whose quantity changed; products are matched
            // by productNo, so an unknown product is added and a known one is replaced or removed.
            if (!containCommodity(it)) {
                cartList.add(it)
            } else {
                // The index is found because containCommodity has just matched the same productNo.
                val index = cartList.indexOfFirst { c -> c.productNo == it.productNo }
                if (it.number < 1) {
                    cartList.removeAt(index)
                } else {
                    cartList[index] = it
                }
            }
            // Every cart change is saved right away, so the cart screen and later restarts read
            // the current cart.
            compute(true)
        })
    }

    private fun containCommodity(commodity: MarketCommodity): Boolean {
        return cartList.any { it.productNo == commodity.productNo }
    }

    /**
     * The badge counts cart entries, which are distinct products, not the sum of their quantities.
     */
    private fun compute(isSave: Boolean) {
        if (isSave) {
            getCartSharePrefer().edit().putString("cart", Gson().toJson(cartList)).apply()
        }
        if (cartList.size == 0) {
            cart_food_number.visibility = View.GONE
            cart_food_number.text = ""
            total_price.text = ""
        } else {
            cart_food_number.visibility = View.VISIBLE
            cart_food_number.text = cartList.size.toString()
            var price = 0.0
            for (item in cartList) {
                price += item.number * item.stanPrice
            }
            // The sum is a double; BigDecimal keeps its exact binary value and rounds it half up
            // to two places, so a sum such as 3.3000000000000003 is shown as ￥3.30.
            var decimal = BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
            total_price.text = "￥" + decimal
        }
    }

}
