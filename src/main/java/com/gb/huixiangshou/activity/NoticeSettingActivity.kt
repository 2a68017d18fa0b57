/*
 * Shows a shop's notices in a list and lets the user add, edit or delete them. Store identifiers
 * are read lazily from preferences, and fetchNotices builds the query for the current shop.
 * loadData, onRestart and no each subscribe to that query, filling the adapter on success or
 * showing a placeholder message on failure. Adding and editing both launch ModifyNoticeActivity
 * with request code 0, and a result code of 1 triggers a reload. Deleting goes through a
 * confirmation alert, posts a Del command and then refetches the list.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.NoticeListAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.NoticeInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_notice_setting.*
import kotlin.LazyThreadSafetyMode

class NoticeSettingActivity : BaseActivity() {
    /**
     * Each preference value is read once, on first use, and defaults to an empty string; mode NONE
     * skips synchronization, so these should be read from one thread.
     */
    val company: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company", "")
    }
    val shopId: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")
    }
    val creator: String by lazy(LazyThreadSafetyMode.NONE) {
        // creator is taken from the "category" preference key, not from a key of its own name.
        getPrefer().getString("category", "")
    }

    override fun viewId(): Int {
        return R.layout.activity_notice_setting
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "公告设置"

        head_navigation.onClick {
            finish()
        }

        // The adapter is lazy, so it and its click handler are first built here.
        notice_list.adapter = adapter
        notice_list.setHasFixedSize(true)
        notice_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The "case" extra tells ModifyNoticeActivity which mode to open in; request code 0 is
        // shared with editing, so onActivityResult handles both the same way.
        added_notice.onClick {
            val intent = Intent(this@NoticeSettingActivity, ModifyNoticeActivity::class.java)
            intent.putExtra("case", "新增公告")
            startActivityForResult(intent, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from add or edit reloads the list; a cancel or any other code leaves
        // it as it is.
        if (requestCode == 0 && resultCode == 1) loadData()
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen refetches the notices so the list shows changes made elsewhere;
        // success clears the placeholder and any error shows it.
        fetchNotices().IOsubscribe(Consumer<BasePojo<NoticeInfo>> { pojo ->
            notice_place.text = ""
            adapter.setData(pojo.dataSet.table)
        }, Consumer<Throwable> {
            notice_place.text = "暂无公告"
        })
    }

    override fun loadData() {
        fetchNotices().IOsubscribe(Consumer<BasePojo<NoticeInfo>> { pojo ->
            notice_place.text = ""
            adapter.setData(pojo.dataSet.table)
        }, Consumer<Throwable> {
            notice_place.text = "暂无公告"
        })
    }

    /**
     * The click callback gets the row view: the text of its second child chooses between edit and
     * delete, and its tag carries the row's NoticeInfo.
     */
    private val adapter by lazy {
        NoticeListAdapter { v ->

            val vg = v as ViewGroup
            val tvOP = vg.getChildAt(1) as TextView
            val item = vg.tag as NoticeInfo

            if (tvOP.text == "编辑") {
                val intent = Intent(this, ModifyNoticeActivity::class.java)
                intent.apply {
                    putExtra("case", "修改公告")
                    putExtra("noticeId", item.id)
                    putExtra("noticeContent", item.msg)
                    putExtra("noticeTitle", item.title)
                }
                startActivityForResult(intent, 0)
            } else {
                // The delete position comes from the adapter's selectedPos, read back through the
                // RecyclerView, not from the clicked view.
                val rv = findViewById<RecyclerView>(R.id.notice_list)
                val adapter = rv.adapter as NoticeListAdapter
                val delPosition = adapter.selectedPos
                val noticeID = item.id
                delNotice(noticeID, delPosition)
            }

        }
    }

    fun delNotice(noticeId: String, pos: Int) {
        // The deletion itself is passed to alert as its callback.
        alert("删除公告", "确定要删除公告？", {
            // Del command naming the table and the row by company, shop, creator and notice id.
            val jsonArray = "{ \"Command\":\"Del\",\"TableName\":\"CMS_Notice\",\"Data\":[{\"COMPANY\":\"" +
                "$company\",\n                \"SHOPID\":\"$shopId\",\"CREATOR\":\"" +
                "$creator\",\"ID\":\"$noticeId\"}]}"
            cC_CUD(jsonArray, success = { str ->
                yprint(str)
                if (pos != -1) {
                    val rv = findViewById<RecyclerView>(R.id.notice_list)
                    rv.adapter.notifyDataSetChanged()
                    shortToast("删除成功")
                    no()
                }
            }) { err ->
                yprint(err.toString())
                shortToast("删除失败")
            }
        })
    }

    private fun fetchNotices(): Observable<BasePojo<NoticeInfo>> {
        // The condition contains literal dollar signs: with shopId S01 it becomes SHOPID$=$S01.
        val params = mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "CMS_Notice",
                "SelectField" to "*",
                "Condition" to "SHOPID$=$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT)
        // The anonymous TypeToken subclass keeps the generic type BasePojo<NoticeInfo> so the
        // response can be parsed into it.
        val type = object : TypeToken<BasePojo<NoticeInfo>>() {}.type
        return HTTPUtil.fetchBasePojo(params, type)
    }

    fun no() {
        fetchNotices().IOsubscribe(Consumer<BasePojo<NoticeInfo>> { pojo ->
            notice_place.text = ""
            adapter.setData(pojo.dataSet.table)
        }, Consumer<Throwable> {
            notice_place.text = "暂无公告"
        })
    }

}
