/*
 * Shows a list of NewRoleInfo entries in a RecyclerView backed by InfoAdapter, with shop id and
 * account number taken from preferences and the host activity's intent. In edit mode, loadData
 * fills the adapter from a server query for this shop and account. The post button opens
 * MenuActivity for a result, and the returned "info" list replaces the adapter's contents. On
 * pause and on stop, the adapter's current list is copied into NewReceptionActivity.menuData, so
 * the host screen reads the latest edits.
 */
package com.gb.huixiangshou.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.MenuActivity
import com.gb.huixiangshou.activity.NewReceptionActivity
import com.gb.huixiangshou.adapter.InfoAdapter
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.NewRoleInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlin.LazyThreadSafetyMode

class MenuDataFragment : BaseFragment() {
    private val adapter by lazy { InfoAdapter() }
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    var info: List<NewRoleInfo> = arrayListOf()
    var data = arrayListOf<NewRoleInfo>()

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_menu_data, container, false)
    }

    override fun initViews() {
        super.initViews()
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.menu_data_rv).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.menu_data_rv).adapter = adapter
        view!!.findViewById<TextView>(R.id.menu_data_post).onClick {
            startActivityForResult(Intent(activity, MenuActivity::class.java), 12)
        }
        // When the view is rebuilt while the adapter already holds rows, data is pointed back at
        // the adapter's list so it stays in step.
        if (adapter.datas.isNotEmpty()) {
            data = adapter.info
        }
    }

    fun delInfoS(): Observable<BasePojo<NewRoleInfo>> {
        // Pairs SHOPID with the stored shop id and AccountNo with the intent's account number, in
        // the \$-separated condition format used by this query.
        val condition = "SHOPID\$=\$" + shopId + "\$AND\$AccountNo\$=\$" + account_No
        val param = generateC3("GetCommSelectDataInfo3", "CMS_AccountRight", "*", condition, "")
        val type = object : TypeToken<BasePojo<NewRoleInfo>>() {}.type
        return HTTPUtil.c3(param, type)
    }

    override fun loadData() {
        super.loadData()
        // Only an intent with "from" set to "edit" triggers the server load, and the result
        // replaces whatever the adapter held.
        if (case.equals("edit")) {
            delInfoS().IOsubscribe(Consumer<BasePojo<NewRoleInfo>> { t -> adapter.setData(t.dataSet.table) }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // An empty adapter leaves the previously published menuData untouched rather than clearing
        // it.
        if (adapter.info.size > 0) {
            data = adapter.info
            NewReceptionActivity.menuData = data
        }
    }

    override fun onStop() {
        super.onStop()
        if (adapter.info.size > 0) {
            data = adapter.info
            NewReceptionActivity.menuData = data
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request and result codes are not checked, so any non-null result intent replaces the
        // list.
        if (data != null) {
            info = data.getSerializableExtra("info") as ArrayList<NewRoleInfo>
            adapter.setData(info)
        }
    }

    /**
     * Lazy with no locking and backed by activity!!, so the first read must happen on the main
     * thread while the fragment is attached.
     */
    val case by lazy(LazyThreadSafetyMode.NONE) { activity!!.intent.getStringExtra("from") }
    val account_No by lazy(LazyThreadSafetyMode.NONE) { activity!!.intent.getStringExtra("account_No") }

}
