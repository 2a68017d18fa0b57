/*
 * Shows the product categories under one parent id in a divided list. data builds a POSPPI query
 * filtered by company, shop and PPI002, where the parent id comes from the ei001 extra or, if that
 * is absent, from pi001. initViews attaches a CommodityClassifyAdapter, and loadData subscribes to
 * the query and hands the parsed table to that adapter.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration

import com.gb.huixiangshou.adapter.CommodityClassifyAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityClassifyInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.R
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_commodity_classify.*

class CommodityClassify : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_commodity_classify

    // The intent extras are read lazily on first access and are null when the caller did not
    // supply them.
    private val pi001 by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("pi001") }
    private val pi002 by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("pi002") }
    private val ei001 by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("ei001") }
    private val ei002 by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("ei002") }
    // The company and shop id come from preferences and default to an empty string.
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "商品大类"
        head_navigation.onClick { finish() }
        commodity_classify_list.adapter = CommodityClassifyAdapter(R.layout.item_commodity_classify)
        commodity_classify_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

    }

    // Each escaped \$ is a literal $ separator, so the filter reads COMPANY=company, AND
    // SHOPID=shopId, AND PPI002=the parent id.
    private fun data(): Observable<BasePojo<CommodityClassifyInfo>> {
        // first and last parameters keep their defaults
        return HTTPUtil.c3(generateC3(table = "POSPPI", fields = "*",
                condition = "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$PPI002\$=\$${ei001 ?: pi001}"),
                object : TypeToken<BasePojo<CommodityClassifyInfo>>() {}.type)
    }

    override fun loadData() {
        // The adapter is fetched back from the list and cast, because initViews set it there
        // without keeping a field for it.
        data().IOsubscribe(Consumer<BasePojo<CommodityClassifyInfo>> {
            (commodity_classify_list.adapter as CommodityClassifyAdapter).setData(it.dataSet.table)
        })
    }

}
