/*
 * Shows one order passed in through the Intent and lists its line items. initViews reads the
 * "info" extra and fills the header fields from it. loadData then asks the server for the POSSBP
 * rows that match that order's sB002 and hands them to OrdeDetailsAdapter. The query needs info to
 * be set already, so initViews must run before loadData.
 */
package com.gb.huixiangshou.activity.market

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.market.OrdeDetailsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.POSSBPInfo
import com.gb.huixiangshou.model.market.OrderInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_order_details.*

//订单详情
class OrderDetailsActivity : BaseActivity() {
    // NONE skips locking, so company and shopId must only be read from one thread.
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

    private val adapter by lazy { OrdeDetailsAdapter() }
    var info: OrderInfo? = null

    override fun viewId(): Int = R.layout.activity_order_details

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "订单详情"
        head_navigation.onClick { finish() }

        //接收传来的OrderInfo数据
        info = intent.getSerializableExtra("info") as OrderInfo
        // The cast on the line above throws if the "info" extra is missing, so info is non-null
        // here.
        setView(info!!)

        // One line item per row, stacked vertically.
        order_details_rv.layoutManager = LinearLayoutManager(this)
        order_details_rv.adapter = adapter
    }

    //设置数据
    fun setView(info: OrderInfo) {
        order_details_data.text = info.sb015
        order_details_pay.text = info.payment1
        order_details_pay_number.text = info.sB002
        order_details_money.text = info.sB023
    }

    // The request runs through IOsubscribe, and only the table rows reach the adapter.
    override fun loadData() {
        super.loadData()
        //获取订单详情
        IOsubscribe(fetchOrderDetails(), Consumer { t ->
            adapter.setData(t.dataSet.table)
        })
    }

    //获取订单详情
    private fun fetchOrderDetails(): Observable<BasePojo<POSSBPInfo>> {
        // If info were still null, the template would put the text "null" into the condition.
        val sBP002 = info?.sB002
        // Tokens are joined with "$": company "C1" and sB002 "S9" give
        // SHOPID$=$MShop$AND$COMPANY$=$C1$AND$SBP002$=$S9.
        val condition = "SHOPID\$=\$MShop\$AND\$COMPANY\$=\$${company}\$AND\$SBP002\$=\$${sBP002}"
        val map = mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "POSSBP",
                "SelectField" to "SBP005,SBP009,SBP010,SBP011,SBP004,SBP003,SBP026,SBP027,SBP016,SBP017,SBP032,SBP014,SBP015,PSQuantity,TFQuantity",
                "Condition" to condition,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        )
        // The anonymous TypeToken keeps the generic type BasePojo<POSSBPInfo> so the response can
        // be parsed into it.
        val type = object : TypeToken<BasePojo<POSSBPInfo>>() {}.type
        return HTTPUtil.fetchBasePojo(map, type)
    }
}
