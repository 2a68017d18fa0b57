/*
 * Shows the stored shop's roles and hands the user's selection back to the caller. initViews wires
 * the header (back closes, the finish button runs complete) and attaches the role adapter to the
 * list. loadData requests roles through fetchRoleList and passes the returned table to the
 * adapter. complete returns the adapter's selected roles as the "info" extra with RESULT_OK.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.LodeRoleAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoleInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LoadRoleActivity : BaseActivity() {

    /**
     * Read from preferences on first access, from a single thread only; a missing key yields an
     * empty string.
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }

    private val adapter by lazy { LodeRoleAdapter({}, R.layout.item_role) }

    var info: ArrayList<RoleInfo> = ArrayList()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "角色信息"
        findViewById<TextView>(R.id.head_finish).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_finish).text = "完成"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        findViewById<TextView>(R.id.head_finish).onClick { complete() }
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.lode_role_rv).layoutManager = manager
        findViewById<RecyclerView>(R.id.lode_role_rv).adapter = adapter
    }

    /**
     * The selection is the adapter's info list; if it is empty, a prompt is shown and the activity
     * stays open with no result set.
     */
    fun complete() {
        info = adapter.info
        if (info.size > 0) {
            val intent = Intent()
            intent.putExtra("info", info)
            setResult(Activity.RESULT_OK, intent)
            finish()
            Log.e("postJson", info.toString())
        } else
            shortToast(this, "请选择")

    }

    fun fetchRoleList(): Observable<BasePojo<RoleInfo>> {
        // Kotlin templates expand "SHOPID$=$$shopId" to "SHOPID$=$" followed by the shop id, e.g.
        // "SHOPID$=$000002" for shop id 000002.
        val map = generateC3("GetCommSelectDataInfo3", "CMS_Role", "*", "SHOPID$=$$shopId", "")
        // The anonymous TypeToken subclass keeps the full generic type BasePojo<RoleInfo> for the
        // response parser, despite erasure.
        val type = object : TypeToken<BasePojo<RoleInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    override fun viewId(): Int {
        return R.layout.activity_load_role
    }

    override fun loadData() {
        super.loadData()

        fetchRoleList().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
        })
    }
}
