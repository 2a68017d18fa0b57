/*
 * Shows the checkout screen for a cart handed in by the launching intent: items are grouped by
 * supplier for the list, their total is shown, and the default address is fetched from the server.
 * On submit, a header JSON and a JSON list of line items are sent to the B2BCreateBill service. On
 * a "true" reply, flagged items are dropped from the cart saved in shared preferences, every
 * registered activity is finished and the supplier screen opens. addressId is set by setCit and
 * read when the header is built, so it stays empty until the address query answers.
 */
package com.gb.huixiangshou.activity.market

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.SelectAddressActivity
import com.gb.huixiangshou.activity.commodity.SupplierManageActivity
import com.gb.huixiangshou.adapter.market.SubmitOrderAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getCartSharePrefer
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CMS_MyAddress
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.model.market.MarketPossbp
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_submit_order.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

class SubmitOrderActivity : BaseActivity() {

    private val company: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    /**
     * Holds the two-decimal total that getCartData also shows in tv_submit_order_money.
     */
    var totalAmount: BigDecimal? = null

    private var cartList = ArrayList<MarketCommodity>()
    private var addressId = ""

    private val adapter: SubmitOrderAdapter by lazy { SubmitOrderAdapter() }

    override fun viewId(): Int = R.layout.activity_submit_order

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registering here lets FinishActivityList.finishAll() after a successful order close this
        // screen too.
        FinishActivityList.list.add(this)

        head_title.text = "提交订单"
        head_navigation.onClick {
            finish()

        }

        submit_order_cit.onClick {
            val intent = Intent(this, SelectAddressActivity::class.java)
            // Opens the address picker with request code 15.
            startActivityForResult(intent, 15)
        }

        rv_submit_order.isNestedScrollingEnabled = false
        rv_submit_order.layoutManager = LinearLayoutManager(this)
        rv_submit_order.adapter = adapter
        getCartData()

        lin_submit_order_delivery_mode.onClick {

        }

        btm_submit_order_post.onClick {
            submitOrder()
        }
    }

    private fun submitOrder() {
        // Generated once, so the sent header and the logged copy carry the same order number.
        val orderNumber = getOrderNumber()
        IOsubscribe(HTTPUtil.b2bservice(
                "B2BCreateBill",
                mapOf("possbJson" to getPossbJson(orderNumber),
                        "possbpJson" to getPossbpJson(),
                        "CipherText" to Constant.CIPHERTEXT)),
                Consumer <String> {
                    str ->
                    if (str.trim() == "true") {
                        shortToast("下单成功")
                        Log.e("possbJson", getPossbJson(orderNumber))
                        Log.e("possbJson", getPossbpJson())
                        removeSelectCommodity()
                        val intent = Intent(this, SupplierManageActivity::class.java)
                        intent.putExtra("tag", "WholesaleMarketActivity")
                        // finishAll runs before startActivity, so the new supplier screen is not
                        // among the activities it closes.
                        FinishActivityList.finishAll()
                        startActivity(intent)
                    } else {
                        shortToast("下单失败")
                    }
                }, { shortToast("下单失败") })
    }

    private fun removeSelectCommodity() {
        val str = getCartSharePrefer().getString("cart", "")
        val carts = ArrayList<MarketCommodity>()
        // Parses the saved cart JSON, drops entries whose stored isDelete is true and writes the
        // rest back; commit writes synchronously.
        val allCommodityList = Gson().fromJson<ArrayList<MarketCommodity>>(str, object : TypeToken<List<MarketCommodity>>(){}.type)
        val iterator = allCommodityList.iterator()
        while (iterator.hasNext()) {
            val commodity = iterator.next()
            if ( commodity.isDelete) {
                iterator.remove()
            }
        }
        getCartSharePrefer().edit().putString("cart", Gson().toJson(allCommodityList)).commit()
    }

    fun getOrderNumber(): String {
        val format = SimpleDateFormat("yyMMddHHmmssSSS").format(Date())
        // nextInt(90000) gives 0 to 89999, so adding 10000 always yields five digits (10000 to
        // 99999); with the 15-character timestamp the order number is 20 characters long.
        val random = (Random().nextInt(90000) + 10000)
        return "${format}${random}"
    }

    private fun getPossbJson(orderNumber: String): String {
        Log.e("orderNumber", orderNumber)
        // One-element array built with string templates; company and shopId come from preferences
        // and addressId from setCit.
        return "[{\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"SB004\":\"1\",\"SB002\":\"$orderNumber\",\n" +
                "\"SB001\":\"P101\",\"OnLineAddressID\":\"$addressId\",\"SB016\":\"$shopId\",\"COMPANY\":\"$company\"}]"
    }

    private fun getPossbpJson(): String {
        val possbpList = ArrayList<MarketPossbp>()
        var index = 0
        for (commodity in cartList) {
            val possbp = MarketPossbp()
            // SBP003 is the zero-based position in the supplier-grouped cartList, so the first
            // line is "0".
            possbp.setSBP003(index.toString())
            possbp.setSBP004(commodity.productNo)
            possbp.setSBP009(commodity.number.toString())
            possbp.setSBP010(commodity.stanPrice.toString())
            possbp.setSBP015(commodity.stanPrice.toString())
            possbp.setSBP021("I")
            possbp.setSupplierNo(commodity.supplierNo)
            possbpList.add(possbp)
            index++
        }
        return Gson().toJson(possbpList)
    }

    private fun getCartData() {
        // The launching intent must carry a "cart" parcelable list; without it the !! throws here.
        this.cartList = intent.extras?.getParcelableArrayList("cart")!!

        val cartsMap = HashMap<String, ArrayList<MarketCommodity>>()
        var supplierNoList = ArrayList<String>()
        // 总价（不含运费）
        var calculate = 0.0
        for (commodity in cartList) {
            val count = commodity.number.toDouble()
            val price  = commodity.stanPrice.toDouble()
            // Summed as a double and rounded only once at the end.
            calculate += count * price
            // Flags every item being ordered.
            commodity.isDelete =true

            // Only the first item of each supplier gets isShowShopName true, so the adapter can
            // show the supplier name once per group; suppliers A, B, A end up ordered A, A, B with
            // flags true, false, true.
            if (cartsMap.containsKey(commodity.supplierNo)) {
                cartsMap[commodity.supplierNo]?.add(commodity)
                commodity.isShowShopName = false
            } else { //如果不包含这个key 则new一个
                supplierNoList.add(commodity.supplierNo)
                cartsMap[commodity.supplierNo] = arrayListOf()
                commodity.isShowShopName = true
                cartsMap[commodity.supplierNo]!!.add(commodity)
            }
        }

        // HashMap keeps no order, so the list is rebuilt from supplierNoList in first-seen
        // supplier order.
        cartList = arrayListOf()
        for (supplierNo in supplierNoList) {
            cartList.addAll(cartsMap[supplierNo]!!)
        }
        adapter.setData(cartList)

        // Rounds half-up to two places, so a total of 24.6 displays as "24.60".
        val price = BigDecimal(calculate).setScale(2, BigDecimal.ROUND_HALF_UP)
        tv_submit_order_money.text = price.toString()
        totalAmount = price
    }


    override fun loadData() {
        super.loadData()

        // Fetches the default address once the base class loads data.
        setCit()
    }


    fun setCit() {
        IOsubscribe(query(), Consumer {
            // Expects at least one row and uses the first one as the delivery address.
            pojo -> val address =  pojo.dataSet.table[0]
            addressId = address.id
            tv_submit_order_address.text = "${address.area}${address.address}"
            tv_submit_order_name.text = address.contact
            tv_submit_order_phone.text = address.mobile
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Queries the default address again whenever the activity returns from a stopped state,
        // such as after the address picker.
        setCit()
    }

    private fun query(): Observable<BasePojo<CMS_MyAddress>> {
        // The condition string uses $ to separate field, operator and value, and selects the
        // address of this company and shop whose DefaultAddr is True.
        val condition =  "COMPANY\$=\$${company}\$AND\$SHOPID\$=\$${shopId}\$AND\$DefaultAddr\$=\$True"
        val params = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_MyAddress",
                "SelectField" to "*",
                "Condition" to condition,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<CMS_MyAddress>>(){}.type
        return HTTPUtil.c3(params, type)
    }

}
