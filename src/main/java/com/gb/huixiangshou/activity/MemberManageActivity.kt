/*
 * Sets up the member management screen: initViews fills the header title, makes the back button
 * close the activity, and gives the list a vertical layout with fixed size. loadData has an empty
 * body and does not call super. fetchMemberInfo and fetchMemberList each build a request map and
 * return an Observable of BasePojo<MemberInfo> from HTTPUtil.c3.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.MemberCount
import com.gb.huixiangshou.model.MemberInfo
import com.gb.huixiangshou.model.ShopInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class MemberManageActivity : BaseActivity() {
    /**
     * Both values are read from preferences on first access, from a single thread only; a missing
     * key yields an empty string.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    private var shopInfo: ShopInfo? = null

    override fun viewId(): Int {
        return R.layout.activity_member_manage
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "会员管理"

        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.member_manage_rv).layoutManager = manager
        // Fixed size tells the RecyclerView that adapter content changes do not alter its own
        // dimensions, so it can skip relayout of itself.
        findViewById<RecyclerView>(R.id.member_manage_rv).setHasFixedSize(true)
    }

    override fun loadData() {
    }

    /**
     * The map sends literal company and shop values, page index and size both "0", and the
     * constant cipher text; the TypeToken keeps the generic response type for parsing.
     */
    private fun fetchMemberInfo(): Observable<BasePojo<MemberInfo>> {
        val map = mapOf(
            "Method" to "GetShopMemberInfo",
            "company" to "GB01",
            "shopid" to "000002",
            "PageIndex" to "0",
            "PageSize" to "0",
            "CipherText" to Constant.CIPHERTEXT
        )

        val type = object : TypeToken<BasePojo<MemberInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    /**
     * The request map matches fetchMemberInfo's entry for entry, so both methods send the same
     * request.
     */
    private fun fetchMemberList(): Observable<BasePojo<MemberInfo>> {
        val map = mapOf(
            "Method" to "GetShopMemberInfo",
            "company" to "GB01",
            "shopid" to "000002",
            "PageIndex" to "0",
            "PageSize" to "0",
            "CipherText" to Constant.CIPHERTEXT
        )

        val type = object : TypeToken<BasePojo<MemberInfo>>() {}.type
        return HTTPUtil.c3(map, type)
    }

    private fun setView(data: MemberCount) {

    }
}
