/*
 * Shows a shop's customer reviews, newest first, as a paged list with pull-to-refresh and
 * load-more. getData requests one page of CRM_Evaluation rows for the stored shop id, parses the
 * JSON and merges it into allList through refreshLoad before handing that list to the adapter.
 * Page 0 is requested at startup and again on every onRestart, and later pages come from the
 * RefreshLoadListener. Tapping reply on a row opens the reply screen with that row.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gb.huixiangshou.activity.shop.BasicMaintenanceActivity
import com.gb.huixiangshou.adapter.CommentManageAdapter
import com.gb.huixiangshou.adapter.shop.MerchantResponseActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.putModel
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommentInfo
import com.gb.huixiangshou.R
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_comment_manage.*

class CommentManageActivity : BaseActivity() {

    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    // Read once from preferences on first use; an empty string if no shop id was stored, which
    // still goes into the query.
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private var listener: RefreshLoadListener? = null
    // Holds every row the adapter shows; each response is passed to refreshLoad with its page
    // number, which decides how the new rows join this list.
    private val allList = arrayListOf<CommentInfo>()
    private val adapter by lazy { CommentManageAdapter(R.layout.item_comment) }

    override fun viewId(): Int = R.layout.activity_comment_manage

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "评价管理"
        head_navigation.onClick { finish() }
        head_finish.text = "基础维护"
        head_finish.visibility = View.VISIBLE
        comment_rv.layoutManager = LinearLayoutManager(this)
        comment_rv.adapter = adapter
        head_finish.setOnClickListener {
            startActivity(Intent(this, BasicMaintenanceActivity::class.java))
        }
        // The first page is requested before the listener exists, so the initial load does not
        // depend on a scroll or pull.
        getData(0)
        // The listener is given the refresh layout and the list; when it asks for more, the page
        // number it supplies is passed straight to getData.
        listener = object : RefreshLoadListener(refresh_comment_rv,comment_rv,true){
            override fun onLoadMore(page: Int) {
                getData(page)
            }
        }
        // The clicked CommentInfo is put under the key "mode" for MerchantResponseActivity.
        adapter.onReplyClick = {
            startActivity(putModel("mode",it,MerchantResponseActivity::class.java))
        }
    }

    fun getData(page:Int){
        // A new progress dialog is made for every request and is dismissed on both the success
        // path and the error path.
        val progress = progressAlert("","查询中")
        // Each $ in the condition is a literal separator, so the text is SHOPID, then $=$, then
        // the shop id.
        HTTPUtil.request("SystemCommService","GetCommSelectDataInfo4", mapOf(
                "Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "CRM_Evaluation",
                "SelectField" to "*",
                "Condition" to "SHOPID$=$$shopId", "SelectOrderBy" to "CREATE_DATE desc",
                "Page" to "$page",
                "PageSize" to Constant.PAGE_SIZE,
                "CipherText" to Constant.CIPHERTEXT
        ))
                .IOsubscribe(Consumer<String> {
                    progress.dismiss()
                    // The TypeToken keeps the generic type BasePojo<CommentInfo> for Gson; the
                    // rows sit in dataSet.table.
                    val datas = Gson().fromJson<BasePojo<CommentInfo>>(it,object :TypeToken<BasePojo<CommentInfo>>(){}.type).dataSet.table
                    refreshLoad(page,refresh_comment_rv,comment_manage_img,datas,allList,true)
                    adapter.setDatas(allList)
                }, Consumer<Throwable> {
                    shortToast("暂无数据")
                    // A failed request shows the empty-state image instead of touching the list.
                    comment_manage_img.visibility = View.VISIBLE
                    progress.dismiss()
                })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads page 0 whenever the screen comes back from being stopped, such as after a reply
        // has been written.
        getData(0)
    }
}
