/*
 * Presents a list of areas for the user to pick one from. Preferences supply company, shop and
 * creator values that are joined into a query condition. areaData sends that condition, a table
 * name and a field list through HTTPUtil.c3 and returns an observable of BasePojo<AreaInfo>.
 * hasCommodity later reads the chosen row from the list's adapter.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.pos.NewRoomAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.AreaInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import kotlin.LazyThreadSafetyMode

class AreaFloorActivity : BaseActivity(){
    /**
     * Each preference is read only on first use and falls back to an empty string when absent;
     * LazyThreadSafetyMode.NONE adds no locking, so reads are expected on one thread.
     */
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * Creator comes from the "category" key. With company "A", shopid "S" and category "C", the
     * condition below becomes "COMPANY$=$A$AND$SHOPID$=$S$AND$CREATOR$=$C".
     */
    private val creator: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("category", "") }
    //获取区域信息的条件参数
    private val condition: String by lazy(LazyThreadSafetyMode.NONE) {
        "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$CREATOR\$=\$$creator"
    }
    override fun viewId(): Int = R.layout.activity_area_floor

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "选择区域"
        findViewById<ImageView>(R.id.head_navigation).onClick {
            finish()
        }

        val linearLayoutManager = LinearLayoutManager(this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.area_floor_list)
        mRecyclerView.layoutManager = linearLayoutManager
    }

    private fun areaData() : Observable<BasePojo<AreaInfo>> {
        val map = generateC3(table = "POSAF", fields = "AF002,AF001",condition = condition)
        // An anonymous TypeToken subclass keeps the generic BasePojo<AreaInfo> type, which a plain
        // class reference would lose to erasure.
        val type = object : TypeToken<BasePojo<AreaInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    fun hasCommodity(): AreaInfo? {
        val mRecyclerView = findViewById<RecyclerView>(R.id.area_floor_list)
        // The cast throws if the list's adapter is missing or is not a NewRoomAdapter.
        val mAdapter = mRecyclerView.adapter as NewRoomAdapter
        val position = mAdapter.selectedPos
        // A selectedPos of -1 means no row is chosen, so the user sees a short toast and callers
        // get null.
        if (position == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            return null
        }
        return mAdapter.datas[position]
    }
}
