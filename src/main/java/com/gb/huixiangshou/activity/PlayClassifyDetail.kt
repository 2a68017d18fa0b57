/*
 * Shows the rows of the POSPPP table for the saved company and shop whose PPP002 matches a code
 * passed in the intent. initViews sets the title, back button, adapter and dividers. loadData
 * requests the rows through data() and hands the returned table to that adapter. initViews must
 * run before loadData, because loadData casts the list's adapter back to
 * PlayClassifyDetailAdapter.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.PlayClassifyDetailAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PlayClassifyDetailInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_play_classify_detail.*

class PlayClassifyDetail : BaseActivity() {
    private val pi001: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("pi001") }
    private val pi002: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("pi002") }
    private val ei001: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("ei001") }
    private val ei002: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("ei002") }
    // Company and shop id fall back to "" when unset, so the query then matches an empty value.
    private val company: String? by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId: String? by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    override fun viewId() = R.layout.activity_play_classify_detail

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "付款大类详情"
        head_navigation.onClick {
            finish()
        }

        play_classify_detail_list.adapter = PlayClassifyDetailAdapter(R.layout.item_play_classify_detail)
        play_classify_detail_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    // ei001 takes precedence over pi001; for company A, shop 7, pi001 X it builds
    // COMPANY$=$A$AND$SHOPID$=$7$AND$PPP002$=$X, and if both extras are null the text null is
    // inserted.
    private fun data(): Observable<BasePojo<PlayClassifyDetailInfo>> {
        // The first and last parameters of generateC3 keep their defaults
        return HTTPUtil.c3(generateC3(table = "POSPPP", fields = "*",
                condition = "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$PPP002\$=\$${ei001 ?: pi001}"), object : TypeToken<BasePojo<PlayClassifyDetailInfo>>() {}.type)
    }

    // Each response replaces the list contents with dataSet.table.
    override fun loadData() {
        data().IOsubscribe(Consumer {
            (play_classify_detail_list.adapter as PlayClassifyDetailAdapter)
                    .setData(it.dataSet.table)
        })
    }

}
