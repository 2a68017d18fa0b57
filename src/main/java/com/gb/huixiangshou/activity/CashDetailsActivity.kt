/*
 * Shows the details of one payment record passed in the launching intent. initViews stores that
 * record and wires the item list. loadData fetches shop info, builds a discount label from it,
 * then fills the summary views and loads the record's line items into the adapter. setView queries
 * the POSPC table to choose the deduction row's text. fetchSbpInfo queries POSSBP for the items.
 * Both queries filter by the cached shop id, the company and the record's sB002, so they depend on
 * the record initViews stored.
 */
package com.gb.huixiangshou.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.reflect.TypeToken
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.market.OrdeDetailsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.MoneyAccountInfo
import com.gb.huixiangshou.model.POSPCInfo
import com.gb.huixiangshou.model.POSSBPInfo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_cash_details.*

class CashDetailsActivity : BaseActivity() {
    // Read from preferences on first access, defaulting to an empty string, and then cached for
    // the activity's lifetime.
    private val company: String by lazy { getPrefer().getString("company", "") }
    private val shopId: String by lazy { getPrefer().getString("shopid", "") }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "买单详情"
        head_navigation.onClick {
            finish()
        }
        // The target type is non-null, so a missing extra, or one of another type, makes this cast
        // throw.
        info = intent.getSerializableExtra("info") as MoneyAccountInfo
        pay_details_rv.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun loadData() {
        super.loadData()
        HTTPUtil.shopInfo(company, shopId).IOsubscribe(Consumer<BasePojo<ShopInfo>> {
            // Only a message of exactly "OK" continues; otherwise no views are filled and the item
            // list stays empty.
            if (it.message == "OK") {
                // The third and fourth characters of shopDiscount hold the discount, shown as "d.d折"
                val s = it.dataSet.table[0].shopDiscount.substring(2)
                // Example: shopDiscount "0085" gives s "85", y "85", x "8.5", then "8.5折". A value
                // shorter than four characters throws here.
                val y = s.substring(0, 2)
                val x = y.substring(0, 1) + "." + y.substring(1)
                integral = x + "折"
                if (info != null) {
                    setView(info)
                    // Items are requested only after the shop info succeeds; the inner it shadows
                    // the shop response.
                    fetchSbpInfo().IOsubscribe(Consumer<BasePojo<POSSBPInfo>> {
                        adapter.setData(it.dataSet.table)
                    })
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    internal fun setView(data: MoneyAccountInfo) {
        // For these two payment codes, the integral, sum-money and extra rows are hidden whatever
        // POSPC returns later.
        if (data.payment0 == "0001" || data.payment0 == "0002") {
            pay_details_integral_lin.visibility = View.GONE
            pay_details_sum_money_lin.visibility = View.GONE
            lin_pay_details_ewai_tv.visibility = View.GONE
        }
        pay_details_money.text = data.sB023
        pay_details_sum_money.text = "${data.shopAmount}"
        pay_details_date.text = data.sb015
        pay_details_mode.text = data.payment1
        pay_details_number.text = data.sB002
        pay_details_total_money.text = data.sB023
        // The deduction row is filled asynchronously, after the plain fields above are already
        // set.
        pospc().IOsubscribe(
            Consumer<BasePojo<POSPCInfo>> {
                val table = it.dataSet.table
                // With several rows, only the first is read; a type other than FullCut, Coupon or
                // Scores leaves the row as laid out.
                if (table.size > 1) {
                    val info = table[0]
                    if (info.pC004 == "FullCut") {
                        pay_details_integrals.text = "满减抵扣" + info.pC008
                        pay_details_integral.text = "-" + info.pC008
                    } else if (info.pC004 == "Coupon") {
                        pay_details_integrals.text = "卡券抵扣" + info.pC008
                        pay_details_integral.text = "-" + info.pC008
                    } else if (info.pC004 == "Scores") {
                        // A zero score deduction hides the row, and the labelled return skips the
                        // text below.
                        if (info.pC008 == 0.0) {
                            pay_details_integral_lin.visibility = View.GONE
                            pay_details_integral_view.visibility = View.GONE
                            return@Consumer
                        }
                        // Example: pC008 5.0 shows "50.0积分抵扣5.0元" and "+4.5", since Double
                        // arithmetic keeps the ".0".
                        pay_details_integrals.text = "${10 * info.pC008}积分抵扣${info.pC008}元"
                        pay_details_integral.text = "+" + info.pC008 * 0.9
                    }
                } else {
                    // With one row or none, only a Scores row is shown; an empty table or any
                    // other type hides the row.
                    val info = table.getOrNull(0)
                    if (info != null && info.pC004 == "Scores") {
                        if (info.pC008 == 0.0) {
                            pay_details_integral_lin.visibility = View.GONE
                            pay_details_integral_view.visibility = View.GONE
                            return@Consumer
                        }
                        pay_details_integrals.text = "${10 * info.pC008}积分抵扣${info.pC008}元"
                        pay_details_integral.text = "+" + info.pC008 * 0.9
                    } else {
                        pay_details_integral_lin.visibility = View.GONE
                        pay_details_integral_view.visibility = View.GONE
                    }
                }
            }
        )
    }

    internal fun fetchSbpInfo(): Observable<BasePojo<POSSBPInfo>> {
        val sb002 = info.sB002
        // Server condition syntax: "$=$" compares, "$AND$" joins clauses
        val condition = "SHOPID\$=\$${shopId}\$AND\$COMPANY\$=\$${company}\$AND\$SBP002\$=\$$sb002";
        // The query runs only when the returned Observable is subscribed, as loadData does.
        return HTTPUtil
                .fetchBasePojo(
                        mapOf(
                                "Method" to "GetCommSelectDataInfo3",
                                "FromTableName" to "POSSBP",
                                "SelectField" to "SBP005,SBP009,SBP010,SBP011,SBP004,SBP003,SBP026,SBP027,SBP016,SBP017,SBP032,SBP014,SBP015,PSQuantity,TFQuantity",
                                "Condition" to condition,
                                "SelectOrderBy" to "",
                                "CipherText" to Constant.CIPHERTEXT),
                        object : TypeToken<BasePojo<POSSBPInfo>>() {}.type
                )
    }

    private fun pospc(): Observable<BasePojo<POSPCInfo>> {
        val sb002 = info.sB002
        // Same condition syntax as fetchSbpInfo, but matched on PC002 and returning every column.
        val condition = "SHOPID\$=\$${shopId}\$AND\$COMPANY\$=\$${company}\$AND\$PC002\$=\$$sb002";
        return HTTPUtil
                .fetchBasePojo(
                        mapOf(
                                "Method" to "GetCommSelectDataInfo3",
                                "FromTableName" to "POSPC",
                                "SelectField" to "*",
                                "Condition" to condition,
                                "SelectOrderBy" to "",
                                "CipherText" to Constant.CIPHERTEXT),
                        object : TypeToken<BasePojo<POSPCInfo>>() {}.type
                )
    }

    // Holds the discount label built in loadData, such as "8.5折".
    var integral = ""
    // An empty record until initViews replaces it with the intent's record.
    var info = MoneyAccountInfo()
    // Lazy, so initViews attaches the same instance that loadData later fills.
    internal val adapter by lazy { OrdeDetailsAdapter() }

    // Supplies the layout whose views the synthetic properties above refer to.
    override fun viewId(): Int {
        return R.layout.activity_cash_details
    }
}
