/*
 * Shows menu entries fetched from the server in a list and returns the user's selection to the
 * calling screen. initViews sets up the header buttons and the RecyclerView with the adapter.
 * loadData then requests the menu and fills the adapter. complete() reads the adapter's info list
 * and sends it back as the "info" extra with RESULT_OK.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.NewRoleAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.NewRoleInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_menu.*

class MenuActivity : BaseActivity() {

    // Holds the entries returned as the "info" extra; only complete() replaces it, with the
    // adapter's list.
    var info = arrayListOf<NewRoleInfo>()
    private val adapter by lazy { NewRoleAdapter({}, R.layout.item_role) }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "菜单"

        head_finish.apply {
            visibility = View.VISIBLE
            text = "完成"

            onClick { complete() }
        }

        // Back navigation also finishes with RESULT_OK, but sends info as it stands, without
        // reading the adapter's list first.
        head_navigation.onClick {
            val intent = Intent().apply {
                putExtra("info", info)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val manager = LinearLayoutManager(this)
        menu_rv.layoutManager = manager
        menu_rv.adapter = adapter
    }

    fun complete() {

        // An empty adapter list keeps the screen open and shows a toast instead of returning a
        // result.
        info = adapter.info

        if (info.size > 0) {
            val intent = Intent().apply {
                putExtra("info", info)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            Log.e("postJson", info.toString())
        } else {
            shortToast("请选择")
        }
    }

    /**
     * 获得菜单的网络请求
     * */
    fun fetchMenuData(): Observable<BasePojo<NewRoleInfo>> = HTTPUtil.c3(
            generateC3("GetCommSelectDataInfo3", "CMS_Menu", "*", "ParentPnoNo\$=\$" + "QT", ""),
            object : TypeToken<BasePojo<NewRoleInfo>>() {}.type)

    override fun loadData() {
        super.loadData()
        fetchMenuData().IOsubscribe(Consumer<BasePojo<NewRoleInfo>> {
            // Replaces the adapter's rows with the table from the response's dataSet.
            adapter.setData(it.dataSet.table)
        })
    }

    override fun viewId(): Int = R.layout.activity_menu
}
