/*
 * Shows the shop's notices as a paged list, newest first, and opens a selected notice in
 * WebViewActivity. initViews wires the RecyclerView, installs a RefreshLoadListener whose
 * onLoadMore calls getData with a page number, loads page 0 and sets the item click handler. Each
 * getData call fetches one page from the cms_notice table. refreshLoad folds that page into
 * allList, and the adapter is then given allList in full.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.NoticeAdapter
import com.gb.huixiangshou.adapter.shop.WebViewActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.NoticeInfo
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_notice_list.*

class NoticeListActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_notice_list

    // Kept as a field. This listener drives paging by calling getData with the page it tracks.
    private var listener: RefreshLoadListener? = null

    // Collects rows across pages. refreshLoad updates it, and the adapter is always given this
    // whole list, not just the latest page.
    private val allList = ArrayList<NoticeInfo>()

    private val adapter: NoticeAdapter by lazy {
        NoticeAdapter(R.layout.item_notice)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "通知列表"
        head_navigation.onClick { finish() }
        rv_notice_list.layoutManager = LinearLayoutManager(this)
        rv_notice_list.adapter = adapter

        listener = object : RefreshLoadListener(refresh_notice_list, rv_notice_list) {
            override fun onLoadMore(currentPage: Int) {
                getData(currentPage)
            }
        }

        // The first load asks for page 0, so page numbers start at zero.
        getData(0)
        adapter.setOnItemClick {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", it.title)
            intent.putExtra("msg", it.msg)
            startActivity(intent)
        }
    }

    fun getData(currentPage: Int) {
        val progress = progressAlert(this, "", "查询中")
        // Asks for every column of cms_notice, filtered by shop and sorted by CREATE_DATE
        // descending. Page comes from currentPage and PageSize from Constant.
        IOsubscribe(HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo4", mapOf(
                "Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "cms_notice",
                "SelectField" to "*",
                "Condition" to "SHOPID\$=\$MShop",
                "SelectOrderBy" to "CREATE_DATE desc",
                "Page" to currentPage.toString(),
                "PageSize" to Constant.PAGE_SIZE,
                "CipherText" to Constant.CIPHERTEXT
        )), Consumer { it ->
            progress.dismiss()
            val pojo = Gson().fromJson<BasePojo<NoticeInfo>>(it, object : TypeToken<BasePojo<NoticeInfo>>() {}.type)
            // refreshLoad gets the page number, the refresh layout, the empty-state image, the new
            // rows and allList. It runs before setDatas so the adapter receives the merged list.
            refreshLoad(currentPage, refresh_notice_list, img_notice_list, pojo.dataSet.table, allList, true)
            adapter.setDatas(allList)
        }, Consumer {
            // On failure the dialog is dismissed and a no-data toast is shown. allList and the
            // adapter are left unchanged.
            shortToast(this, "暂无数据")
            progress.dismiss()
        })
    }

}
