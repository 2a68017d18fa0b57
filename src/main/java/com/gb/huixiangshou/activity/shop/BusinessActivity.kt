/*
 * Shows a shop's payment records as a paged list and opens a detail screen when a record is
 * tapped. initViews sets the title and list, then requests page 1 and creates a
 * RefreshLoadListener that asks getData for later pages with the same filters. Each response is
 * parsed with Gson and passed to refreshLoad together with allList, and the adapter is then reset
 * to allList. The company and shop id are read lazily from prefer.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.PayDetailsActivity
import com.gb.huixiangshou.adapter.PayRecordAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PayRecordInfo
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import java.io.Serializable
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_business.*

//交易明细
class BusinessActivity : BaseActivity() {
    private var listener: RefreshLoadListener ?= null

    // Shared across pages: every response goes through refreshLoad with this list, and the adapter
    // is then given the whole list again.
    private val allList = arrayListOf<PayRecordInfo>()
    //店铺名称
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    //店铺id
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    //交易记录适配器
    private val adapter by lazy { PayRecordAdapter {
        // The item callback receives no record, so setIntent reads the current one from
        // adapter.data.
        setIntent()
    }
    }

    //跳转到交易详情
    fun setIntent() {
        val intent = Intent(this@BusinessActivity, PayDetailsActivity::class.java)
        val data = adapter.data
        val bundle = Bundle()
        // adapter.data is the tapped record, which the adapter sets before this callback runs.
        bundle.putSerializable("info", data as Serializable)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun viewId(): Int {
        return R.layout.activity_business
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        //返回
        head_navigation.onClick {
            finish()
        }
        //标题
        val payName = intent.getStringExtra("payname")
        // Only an explicitly empty extra selects the default title.
        if (payName != "") {
            head_title.text = payName
        }else {
            head_title.text = "收款记录"
        }
        //列表布局
        val layoutManager = LinearLayoutManager(this)
        rv_business.layoutManager = layoutManager
        //绑定适配器
        rv_business.adapter = adapter
        rv_business.setHasFixedSize(true)
        val payno = intent.getStringExtra("payno")
        val startDate = intent.getStringExtra("startDate")
        val endDate = intent.getStringExtra("endDate")
        // Page 1 is fetched before the listener exists, so the listener only needs to supply later
        // page numbers.
        getData(payno, startDate, endDate, 1)
        listener = object : RefreshLoadListener(refresh_business ,rv_business){
            override fun onLoadMore(page: Int) {
                getData(payno, startDate, endDate, page)
            }
        }
    }

    // The payno filter goes out as OrderType, and memberno is always sent empty. For example, page
    // 3 sends PageIndex "3" with PageSize from Constant.
    private fun getData(payno : String, startDate : String, endDate : String, page: Int) {
        //网络请求
        val map = mapOf(
                "company" to company.toString(),
                "shopid" to shopId.toString(),
                "OrderType" to payno.toString(),
                "memberno" to "",
                "startDate" to startDate.toString(),
                "endDate" to endDate.toString(),
                "PageIndex" to page.toString(),
                "PageSize" to Constant.PAGE_SIZE,
                "CipherText" to Constant.CIPHERTEXT)
        IOsubscribe(HTTPUtil.mallservice("GetShopOrderInfo4", map), Consumer {
            // The anonymous TypeToken keeps the generic argument, so Gson builds PayRecordInfo
            // objects for dataSet.table.
            val companyflow = object : TypeToken<BasePojo<PayRecordInfo>>() {}.type
            val companyinfo : BasePojo<PayRecordInfo>  = Gson().fromJson(it, companyflow)
            val list = companyinfo.dataSet.table
            // Whatever refreshLoad leaves in allList is what the list shows, because the adapter
            // is set from allList right after.
            refreshLoad(page, refresh_business , img_business, list , allList)
            adapter.setData(allList)
        }, Consumer {
            //显示错误界面
            img_business.visibility = View.VISIBLE
            Log.e("payR", it.toString())
        })
    }
}
