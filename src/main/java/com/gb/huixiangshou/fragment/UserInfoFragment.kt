// The front-desk staff info tab ("one") of NewReceptionActivity: the account's number, name, password and remark,
// and the save that sends the account with the roles of tab "two" and the menu rights of tab "three".
package com.gb.huixiangshou.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.InfoAdapter
import com.gb.huixiangshou.adapter.RoleInfoFragmentAdapter
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoregroundInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlin.LazyThreadSafetyMode

class UserInfoFragment : BaseFragment() {
    /**
     * Read from preferences with "" as the fallback. Both this and shopId go into the query and
     * into the saved row.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    /**
     * "edit" loads an existing account and locks its number. Any other value saves the form as a
     * new account.
     */
    val case by lazy(LazyThreadSafetyMode.NONE) { activity.intent.getStringExtra("from") }
    /**
     * The key of the account to load. Only fetchAccount uses it.
     */
    val account_No by lazy(LazyThreadSafetyMode.NONE) { activity.intent.getStringExtra("account_No") }

    /**
     * These lazy fields resolve through view!!. They can only be touched after onCreateView has
     * returned a view.
     */
    private val accountNo by lazy { view!!.findViewById<EditText>(R.id.user_info_account_no) }
    private val name by lazy { view!!.findViewById<EditText>(R.id.user_info_name) }
    private val password by lazy { view!!.findViewById<EditText>(R.id.user_info_password) }
    private val remark by lazy { view!!.findViewById<EditText>(R.id.user_info_remark) }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_user_info, container, false)
    }

    override fun initViews() {
        super.initViews()
        view!!.findViewById<TextView>(R.id.user_info_post).onClick {
            if (checkInput()) {
                post()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        if (case.equals("edit")) {
            // The account number is the key of the edit, so it stays as loaded.
            accountNo.isEnabled = false
            fetchAccount().IOsubscribe(Consumer {
                // An empty result table leaves the fields blank. The password field is never
                // filled from the server.
                it.dataSet.table.firstOrNull()?.let { account ->
                    accountNo.setText(account.account_No)
                    name.setText(account.account_Name)
                    remark.setText(account.remark)
                }
            })
        }
    }

    fun fetchAccount(): Observable<BasePojo<RoregroundInfo>> {
        // Conditions are joined with "$=$" and "$AND$". For example, shop S1 and account A1 give
        // "SHOPID$=$S1$AND$Account_No$=$A1".
        val where = "SHOPID\$=\$" + shopId + "\$AND\$Account_No\$=\$" + account_No
        return HTTPUtil.c3(generateC3("GetCommSelectDataInfo3", "CMS_Accounts", "*", where, ""),
                object : TypeToken<BasePojo<RoregroundInfo>>() {}.type)
    }

    // A new account needs a password; on edit an empty password keeps the stored one.
    fun checkInput(): Boolean {
        // Checks run in order, and the first empty field stops the check with a single toast.
        if (TextUtils.isEmpty(accountNo.text)) {
            shortToast("账号不能为空")
            return false
        }
        if (TextUtils.isEmpty(name.text)) {
            shortToast("姓名不能为空")
            return false
        }
        if (!case.equals("edit") && TextUtils.isEmpty(password.text)) {
            shortToast("密码不能为空")
            return false
        }
        return true
    }

    fun post() {
        val dialog = progressAlert("", "正在提交数据")
        HTTPUtil.c3(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe(Consumer<String> {
            dialog.dismiss()
            // Only the exact reply "OK" counts as saved and closes the activity. Any other reply
            // keeps the form as it is.
            if (it == "OK") {
                shortToast("操作成功")
                activity.finish()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    /** The roles shown on tab "two" and the menu rights shown on tab "three", as their child rows. */
    private fun postJson(): String {
        // If tab "two" has no view yet, or its adapter is not a RoleInfoFragmentAdapter, orEmpty
        // sends no roles. The same holds for tab "three" and the rights.
        val roles = (activity.fragmentManager.findFragmentByTag("two")?.view
                ?.findViewById<RecyclerView>(R.id.role_information_rv)?.adapter as? RoleInfoFragmentAdapter)?.datas.orEmpty()
        val rights = (activity.fragmentManager.findFragmentByTag("three")?.view
                ?.findViewById<RecyclerView>(R.id.menu_data_rv)?.adapter as? InfoAdapter)?.datas.orEmpty()
        val account = linkedMapOf("COMPANY" to company, "SHOPID" to shopId, "CREATOR" to "admin",
                "Account_No" to accountNo.text.toString(), "Account_Name" to name.text.toString(),
                "Remark" to remark.text.toString())
        // An empty password leaves out the PassWord key altogether, so an edit does not overwrite
        // the stored password.
        if (!TextUtils.isEmpty(password.text)) {
            account["PassWord"] = password.text.toString()
        }
        val json = mapOf(
                "Command" to if (case.equals("edit")) "Edit" else "Add",
                "TableName" to "CMS_Accounts",
                "CMS_AccountRole" to roles.distinctBy { it.roleNo }.map { mapOf("RoleNo" to it.roleNo) },
                "CMS_AccountRight" to rights.distinctBy { it.pno }.map { mapOf("Pno" to it.pno, "RightValue" to (it.rightValue ?: "1")) },
                "Data" to listOf(account))
        return Gson().toJson(json)
    }
}
