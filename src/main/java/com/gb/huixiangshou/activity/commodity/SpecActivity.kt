/*
 * Lets the user confirm a list of specifications loaded from the server and hands that list back
 * to the caller. loadData requests the list through fetchSpecList and puts the returned table into
 * the adapter. Tapping the header's finish button returns the adapter's datas under the "info"
 * extra. The adapter is the state shared by loading and returning, so the result is whatever the
 * adapter holds at the moment finish is tapped.
 */
package com.gb.huixiangshou.activity.commodity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.commodity.SpecAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityTasteDetailInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

class SpecActivity : BaseActivity() {
    /**
     * Read from the shared preferences on first use, with an empty string when the key is absent;
     * NONE skips locking, so the first access should stay on one thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private val adapter by lazy { SpecAdapter(R.layout.item_spec) }

    override fun viewId() = R.layout.activity_spec

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        findViewById<TextView>(R.id.head_title).text = "规格列表"
        findViewById<TextView>(R.id.head_finish).apply {
            visibility = View.VISIBLE
            text = "完成"
        }
        findViewById<RecyclerView>(R.id.rv_spec_list).apply {
            layoutManager = LinearLayoutManager(this@SpecActivity)
            adapter = this@SpecActivity.adapter
        }
        findViewById<TextView>(R.id.head_finish).onClick {
            // An empty adapter blocks finishing and shows a toast, so the caller never gets result
            // code 12 with an empty list.
            if (adapter.datas.size == 0) {
                shortToast("请选择规格")
            } else {
                // The activity's own launching intent is reused as the result, so any extras the
                // caller sent come back alongside info.
                intent.putExtra("info", adapter.datas as Serializable)
                setResult(12, intent)
                finish()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        fetchSpecList().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
        })
    }

    fun fetchSpecList(): Observable<BasePojo<CommodityTasteDetailInfo>> {
        val condition = "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId\$AND\$B.DC003\$=\$"
        val params = generateC3("GetCommSelectDataInfo3",
                "POSDI[A]||POSDC[B]{inner (A.company=B.company and A.shopid=B.shopid and A.DI003=B.DC001)}",
                "A.*", condition, "")
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so c3 is told
        // to expect BasePojo of CommodityTasteDetailInfo, not a raw BasePojo.
        val type = object : TypeToken<BasePojo<CommodityTasteDetailInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }
}
