/*
 * Android screen that searches members whose MS002 or MS008 column contains the typed text and
 * opens a membership card for the chosen one. Tapping the search icon resets the paging listener
 * and loads page 0, and scrolling loads later pages through the same request. Each response is
 * parsed with Gson and merged into the shared allList, which is then handed to the adapter.
 * Tapping a row calls setIntent.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.SelectMembersAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.GetMemberInfo
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_select_members.*

class SelectMembersActivity : BaseActivity() {

    private val allList = ArrayList<GetMemberInfo>()
    // The adapter's callback runs setIntent, which reads the tapped member from adapter.info.
    private val adapter by lazy { SelectMembersAdapter {  setIntent() } }

    fun setIntent() {
        val data = adapter.info
        // A member is opened only when MS008 is non-empty. Otherwise a toast says the member has
        // no bound phone number.
        if (data.mS008.isNotEmpty()) {
            val i = Intent(this@SelectMembersActivity, MembershipCardActivity::class.java)
            i.putExtra("ms001", data.mS001)
            i.putExtra("name", data.mS002)
            startActivity(i)
        } else shortToast(this@SelectMembersActivity, "该会员还没有绑定手机号码")
    }

    private lateinit var listener: RefreshLoadListener

    override fun viewId(): Int = R.layout.activity_select_members
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "选择会员"
        head_navigation.onClick {
            finish()
        }
        rv_select_members.layoutManager = LinearLayoutManager(this@SelectMembersActivity)
        rv_select_members.adapter = adapter
        rv_select_members.setHasFixedSize(true)

        // The listener tracks the current page and calls onLoadMore with the next one when the
        // user scrolls to load more.
        listener = object : RefreshLoadListener(refresh_select_members, rv_select_members, true){
            override fun onLoadMore(page: Int) {
                getMemberInfo(page)
            }
        }

        img_select_members_select.onClick {
            // Resetting the page keeps later load-more calls counting from the first page of the
            // new search.
            listener.page = 0
            getMemberInfo(0)
        }
    }

    fun getMemberInfo(page: Int) {
        val dialog = progressAlert(this@SelectMembersActivity, "", "查询中")
        // The request condition uses '$' as its separator, so it is removed from the input. For
        // example, "a$b" is searched as "ab".
        val name = edit_select_members.text.toString().replace("$", "")
        // With name "li", the condition becomes MS002$LIKE$%li%$OR$MS008$LIKE$%li%.
        val requestData = mapOf(
                "Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "CRMMS",
                "SelectField" to "*",
                "Condition" to "MS002\$LIKE\$%$name%\$OR\$MS008\$LIKE\$%$name%",
                "SelectOrderBy" to "CREATE_DATE desc",
                "Page" to page.toString(),
                "PageSize" to Constant.PAGE_SIZE,
                "CipherText" to Constant.CIPHERTEXT
        )
        HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo4", requestData).IOsubscribe(Consumer {
            dialog.dismiss()
            val user = Gson().fromJson<BasePojo<GetMemberInfo>>(it, object : TypeToken<BasePojo<GetMemberInfo>>() {}.type).dataSet
            // The page number and the shared allList go to refreshLoad, so the rows build up
            // across pages. The adapter then receives the whole list.
            refreshLoad(page, refresh_select_members, img_select_members_no_data, user.table, allList, true)
            adapter.setData(allList)
        }, Consumer {
            // On any request or parse failure, the code shows the empty-state image and closes the
            // dialog.
            shortToast(this@SelectMembersActivity, "暂无数据")
            img_select_members_no_data.visibility = View.VISIBLE
            dialog.dismiss()
        })
    }
}
