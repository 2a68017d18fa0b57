/*
 * Shows a paged list of full-reduction promotions for the company and shop stored in preferences,
 * and lets the user open, add or delete one. initViews wires the adapter's item-click and delete
 * callbacks and a RefreshLoadListener whose load-more calls getData with the next page. getData
 * queries SALES_Fullcut newest first, passes each page with allList to refreshLoad, then hands
 * allList to the adapter. A confirmed delete posts a "Del" request and, on an "OK" reply, resets
 * paging and reloads page 0, as onRestart also does.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.PlusMinusAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.toJson
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BaseProcessJson
import com.gb.huixiangshou.model.PlusMinsrInfo
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_plus_minus.*

class PlusMinusActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_plus_minus
    }

    // Read from preferences on first use, defaulting to an empty string; both are pasted into the
    // query condition in getData.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { this.getPrefer().getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { this.getPrefer().getString("shopid", "") }
    // Shared across pages: refreshLoad receives it with every page, and the adapter is always
    // given this same list.
    private val allList = ArrayList<PlusMinsrInfo>()
    private val adapter: PlusMinusAdapter by lazy { PlusMinusAdapter(R.layout.item_plus_minus) }
    private lateinit var listener: RefreshLoadListener

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "满就减"
        head_navigation.onClick { finish() }
        plus_minus_add.onClick { startActivity(Intent(this, NewPlusMinusActivity::class.java)) }
        val layoutManager = LinearLayoutManager(this)
        rv_plus_minus.layoutManager = layoutManager
        rv_plus_minus.adapter = adapter
        // Opens the details screen with the item's amount1 as the serializable "info" extra and
        // "caer" set to "man".
        adapter.setOnItemClick { item ->
            val intent = Intent(this, CardDetailsActivity::class.java)
            val amount1 = item.amount1
            val bundle = Bundle()
            bundle.putSerializable("info", amount1)
            intent.putExtras(bundle)
            intent.putExtra("caer", "man")
            startActivity(intent)
        }
        // The first load runs before listener is assigned; getData itself never reads listener.
        getData(0)
        adapter.onClickListenerDel = {
            deletePackage(it)
        }
        // Later pages are requested through this listener's onLoadMore.
        listener = object : RefreshLoadListener(refresh_plus_minus, rv_plus_minus) {
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
    }

    fun deletePackage(data: PlusMinsrInfo) {
        AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("要删除此满减？")
                .setNegativeButton("确定", { _, _ ->
                    post(data)
                })
                .setNeutralButton("取消", { _, _ ->

                })
                .show()
    }

    override fun onRestart() {
        super.onRestart()
        // Paging restarts at 0 to match the reload below, so returning from the add screen shows
        // fresh data.
        listener.setPage(0)
        getData(0)
    }

    fun getData(page: Int) {
        val dialog = progressAlert("", "查询中")
        HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo4", mapOf(
                "Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "SALES_Fullcut",
                "SelectField" to "*",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "CREATE_DATE desc",
                "Page" to page.toString(),
                "PageSize" to Constant.PAGE_SIZE,
                "CipherText" to Constant.CIPHERTEXT
        )).IOsubscribe(Consumer {
            dialog.dismiss()
            // The TypeToken keeps the generic BasePojo<PlusMinsrInfo> type for Gson, and only
            // dataSet.table is used.
            val table: List<PlusMinsrInfo> = Gson().fromJson<BasePojo<PlusMinsrInfo>>(it, object : TypeToken<BasePojo<PlusMinsrInfo>>() {}.type).dataSet.table
            refreshLoad(page, refresh_plus_minus, img_rv_plus_minus, table, allList, true)
            adapter.setDatas(allList)
        }, Consumer {
            // Any request or parsing error is reported as no data.
            shortToast("暂无数据")
            dialog.dismiss()
        })
    }

    private fun postJson(data: PlusMinsrInfo): String {
        // Wraps the single record in a list under the "Del" operation on SALES_Fullcut.
        val processJson = BaseProcessJson("Del", "SALES_Fullcut", listOf(data))
        return processJson.toJson()
    }

    private fun post(data: PlusMinsrInfo) {
        // The JSON is built twice, once for the log and once for the request.
        Log.e("postJson", postJson(data))
        HTTPUtil.postParams(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postJson(data),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT

        )).IOsubscribe(Consumer {
            // Only an exact "OK" reply counts as success and triggers the page-0 reload.
            if (it == "OK") {
                shortToast("操作成功")
                listener.setPage(0)
                getData(0)
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }
}
