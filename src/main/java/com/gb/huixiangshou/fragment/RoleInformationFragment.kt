/*
 * Fragment that shows a list of roles in a RecyclerView, filled either from the role-pick screen
 * or, when opened in edit mode, from two chained server queries. In edit mode, loadData fetches
 * the account's role links, then the shop's full role list, and setView keeps only the shop roles
 * that are linked. Whenever the fragment pauses or stops, the adapter's non-empty info list is
 * copied into a static field on NewReceptionActivity, so the hosting flow can still read the
 * selection after this fragment is gone.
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
import com.gb.huixiangshou.activity.LoadRoleActivity
import com.gb.huixiangshou.activity.NewReceptionActivity
import com.gb.huixiangshou.adapter.RoleInfoFragmentAdapter
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoleInfo
import com.gb.huixiangshou.model.RoleInformationInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlin.LazyThreadSafetyMode

class RoleInformationFragment : BaseFragment() {
    var data = arrayListOf<RoleInfo>()
    var mode = arrayListOf<RoleInformationInfo>()
    var modes = arrayListOf<RoleInfo>()
    /**
     * Read once from preferences on first access; with LazyThreadSafetyMode.NONE there is no
     * locking, so these must only be touched from one thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    /**
     * Only the value "edit" makes loadData query the server; any other value, or null, leaves the
     * list empty until a pick result arrives.
     */
    val case by lazy(LazyThreadSafetyMode.NONE) { activity.intent.getStringExtra("from") }
    val account_No by lazy(LazyThreadSafetyMode.NONE) { activity.intent.getStringExtra("account_No") }
    private val adapter by lazy { RoleInfoFragmentAdapter() }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_role_information, container, false)
    }

    override fun initViews() {
        super.initViews()
        val linearLayoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.role_information_rv).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.role_information_rv).adapter = adapter
        view!!.findViewById<TextView>(R.id.role_information_post).onClick {
            // onActivityResult does not check this request code, so any returned Intent carrying
            // "info" replaces the list.
            startActivityForResult(Intent(activity, LoadRoleActivity::class.java), 12)
        }
        if (adapter.datas.size > 0) {
            data = adapter.info
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun loadData() {
        super.loadData()
        if (case.equals("edit")) {
            // Load the account's roles first, then all roles of the shop, and show the matching ones
            delInfo().IOsubscribe(Consumer {
                mode = it.dataSet.table as ArrayList<RoleInformationInfo>
                // The second request starts only after the first result has set mode, so setView
                // always sees both lists.
                fetchRoleInfo().IOsubscribe(Consumer {
                    modes = it.dataSet.table as ArrayList<RoleInfo>
                    setView()
                })
            })
        }
    }

    /**
     * Compares every link against every shop role by roleNo; for example, links with roleNo 1 and
     * 3 against roles 1, 2 and 3 give roles 1 and 3 in link order. A link repeated twice adds its
     * role twice.
     */
    fun setView() {
        val lis = arrayListOf<RoleInfo>()
        mode.forEach { i ->
            modes.forEach { k ->
                if (i.roleNo == k.roleNo) {
                    lis.add(k)
                }
            }
        }
        adapter.setData(lis)
    }

    fun delInfo(): Observable<BasePojo<RoleInformationInfo>> {
        // Tokens are joined with "$"; shopId S1 and account A7 give
        // "SHOPID$=$S1$AND$AccountNo$=$A7".
        val where = "SHOPID" + "$" + "=" + "$" + shopId + "$" + "AND" + "$" + "AccountNo" + "$" + "=" + "$" + account_No
        return HTTPUtil.c3(generateC3("GetCommSelectDataInfo3", "CMS_AccountRole", "*", where, ""), object : TypeToken<BasePojo<RoleInformationInfo>>() {}.type)
    }

    fun fetchRoleInfo(): Observable<BasePojo<RoleInfo>> {
        val where = "SHOPID" + "$" + "=" + "$" + shopId
        return HTTPUtil.c3(generateC3("GetCommSelectDataInfo3", "CMS_Role", "*", where, ""), object : TypeToken<BasePojo<RoleInfo>>() {}.type)
    }

    override fun onStop() {
        super.onStop()
        // An empty info list leaves any earlier value in the static field untouched.
        if (adapter.info.size > 0) {
            data = adapter.info
            NewReceptionActivity.roleInfoData = data
        }
    }

    override fun onPause() {
        super.onPause()
        if (adapter.info.size > 0) {
            data = adapter.info
            NewReceptionActivity.roleInfoData = data
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, and a null Intent keeps the current list.
        if (data != null) {
            info = data.getSerializableExtra("info") as ArrayList<RoleInfo>
            adapter.setData(info)
        }
    }

    /**
     * Holds the latest list returned by the pick screen.
     */
    var info: List<RoleInfo> = arrayListOf()
}
