/*
 * Shows a shopping cart decoded from JSON in the cart preferences store, grouped by supplier, with
 * a total price and an edit mode. getCartData decodes the list, moves each supplier's items
 * together and hands the list to the adapter. The adapter calls back into compute to refresh the
 * total, and can uncheck the select-all box. Leaving edit mode writes cartList back as JSON. In
 * normal mode the post button sends the selected items to SubmitOrderActivity.
 */
package com.gb.huixiangshou.activity.market

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.market.MarketCartAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.cartSharePrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.market.MarketCommodity
import com.gb.huixiangshou.util.FinishActivityList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_market_cart.*
import java.math.BigDecimal

class MarketCartActivity : BaseActivity() {

    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    var cartList = ArrayList<MarketCommodity>()
    private val cartAdapter by lazy {
        // The first callback is compute; the second unchecks select-all only while isAllSelect is
        // true, and the listener below then sets isAllSelect back to false.
        MarketCartAdapter(this, { compute() }) {
            if (isAllSelect)
                cb_market_cart_allSelect.isChecked = false
        }
    }
    var isAllSelect = false

    override fun viewId(): Int = R.layout.activity_market_cart

    var isEdit = false
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        FinishActivityList.list.add(this)
        head_title.text = "购物车"
        head_navigation.onClick { finish() }
        head_finish.visibility = View.VISIBLE
        head_finish.text = "编辑"
        rv_market_cart.layoutManager = LinearLayoutManager(this)
        rv_market_cart.adapter = cartAdapter

        getCartData()

        // Copies the box's new checked state onto every item, then redraws all rows.
        cb_market_cart_allSelect.onClick {
            cartList.forEach { it.isSelect = cb_market_cart_allSelect.isChecked }
            cartAdapter.notifyDataSetChanged()
        }
        // Keeps isAllSelect in step with the box, whether a tap or the adapter callback changed
        // it.
        cb_market_cart_allSelect.setOnCheckedChangeListener { _, isChecked -> isAllSelect = isChecked }

        // 切换编辑模式；退出编辑时保存购物车并重新计算总价
        head_finish.onClick {
            isEdit = !isEdit
            if (isEdit) {
                head_finish.text = "完成"
                tv_market_cart_total.visibility = View.GONE
                tv_market_cart_totalPrice.visibility = View.GONE
                btn_market_cart_post.text = "删除"
            } else {
                head_finish.text = "编辑"
                // Saves the whole current list, including items deleted while editing, so
                // deletions are stored only when 完成 is tapped.
                cartSharePrefer.edit().putString("cart", Gson().toJson(cartList)).apply()
                compute()
                tv_market_cart_total.visibility = View.VISIBLE
                tv_market_cart_totalPrice.visibility = View.VISIBLE
                btn_market_cart_post.text = "提交订单"
            }
            cartAdapter.setEdit(isEdit)
        }
        btn_market_cart_post.onClick {
            if (isEdit) {
                removeSelectCommodity()
            } else {
                val cart = getSelectCommodity()
                if (cart.isNotEmpty()) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("cart", cart)
                    intent.putExtras(bundle)
                    intent.setClass(this, SubmitOrderActivity::class.java)
                    startActivity(intent)
                } else
                    shortToast("您还没有选中商品")
            }
        }
    }

    private fun getCartData() {
        val cartJson = cartSharePrefer.getString("cart", "")
        // A missing key yields an empty string, for which Gson returns null, so the fallback gives
        // an empty cart.
        cartList = Gson().fromJson<ArrayList<MarketCommodity>>(cartJson, object : TypeToken<List<MarketCommodity>>() {}.type)
                ?: ArrayList()
        val listMap = HashMap<String, ArrayList<MarketCommodity>>()
        val listBrand = ArrayList<String>()
        var totalPrice = 0.0
        // Groups by supplierNo in first-seen order: stored items A1, B1, A2 become A1, A2, B1, and
        // only A1 and B1 get isShowShopName true, so each supplier's name shows once above its
        // group.
        cartList.forEach {
            totalPrice += it.number.toDouble() * it.stanPrice.toDouble()
            if (listMap.containsKey(it.supplierNo)) {
                val gList = listMap[it.supplierNo]
                it.isShowShopName = false
                gList?.add(it)
            } else {
                listBrand.add(it.supplierNo)
                val gList = ArrayList<MarketCommodity>()
                it.isShowShopName = true
                gList.add(it)
                listMap[it.supplierNo] = gList
            }
        }
        // Rebuilds cartList in supplier order so the adapter and later selection or deletion see
        // the grouped order.
        cartList = ArrayList()
        listBrand.forEach {
            val gList = listMap[it]!!
            cartList.addAll(gList)
        }
        cartAdapter.setData(cartList)
        // The total sums every item, selected or not; number "3" at stanPrice "1.5" gives 4.5,
        // shown as ￥4.50 after half-up rounding to two places.
        val priceBigDecimal = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
        tv_market_cart_totalPrice.text = "￥$priceBigDecimal"
    }

    internal fun compute() {
        var totalPrice = 0.0
        cartList.forEach {
            totalPrice += it.number.toDouble() * it.stanPrice.toDouble()
        }
        val priceBigDecimal = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP)
        tv_market_cart_totalPrice.text = "￥$priceBigDecimal"
    }

    /**
     * Returns a new list of the selected items in grouped order; an empty result makes the post
     * button show a toast instead.
     */
    private fun getSelectCommodity(): ArrayList<MarketCommodity> {
        val temp = ArrayList<MarketCommodity>()
        cartList.forEach {
            if (it.isSelect)
                temp.add(it)
        }
        return temp
    }

    private fun removeSelectCommodity() {
        // Removes through the iterator, so cartList can shrink while it is walked; the list is
        // neither saved nor re-totalled here.
        val temp = cartList.iterator()
        while (temp.hasNext()) {
            val t = temp.next()
            if (t.isSelect) {
                temp.remove()
            }
        }
        cartAdapter.setData(cartList)
    }
}
