/*
 * Shows the POSDN records for the company and shop saved in preferences, and hands the row picked
 * in the adapter back to the calling screen. initViews sets up the toolbar and the list. loadData
 * then fetches DN001, DN002, DN004 and DN006 through pcData and passes the returned table to the
 * adapter. The finish button reads adapter.info and returns its DN001 and DN002 with RESULT_OK.
 */
package com.gb.huixiangshou.activity.pos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.WeiDanAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PcRegisterInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_wei_dan.*

class WeiDanActivity : BaseActivity() {

    // These values are read from preferences on first use, and no locking is used, so they must
    // only be touched from one thread; a missing key gives an empty string.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "")}
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private val creator: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("category", "") }
    // Builds the filter with $=$ and $AND$ tokens; for example, company A and shop 7 give
    // COMPANY$=$A$AND$SHOPID$=$7.
    private val condition: String by lazy(LazyThreadSafetyMode.NONE) { "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId" }

    override fun viewId(): Int {
        return R.layout.activity_wei_dan
    }

    private val adapter: WeiDanAdapter by lazy { WeiDanAdapter {} }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        //初始化 toolbar
        head_title.text = "微单处理"
        head_navigation.onClick { finish() }
        head_finish.visibility = View.VISIBLE
        head_finish.onClick {
            //点击完成按钮
            val ret = adapter.info
            val intent = Intent()
            intent.putExtra("DN001", ret?.DN001)
            intent.putExtra("DN002", ret?.DN002)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        //初始化 recyclerView
        wei_dan_rv.layoutManager = LinearLayoutManager(this)
        wei_dan_rv.adapter = adapter
    }

    private fun pcData(): Observable<BasePojo<PcRegisterInfo>> {
        val fields = "DN001,DN002,DN004,DN006"
        val parm = generateC3(null, "POSDN", fields, condition)
        // The TypeToken keeps the generic BasePojo<PcRegisterInfo> type so the reply can be parsed
        // into it.
        val type = object : TypeToken<BasePojo<PcRegisterInfo>>() {}.type

        return HTTPUtil.c3(parm, type)
    }

    override fun loadData() {
        super.loadData()

        pcData().IOsubscribe(Consumer { it ->
            adapter.setData(it.dataSet.table)
        })
    }
}
