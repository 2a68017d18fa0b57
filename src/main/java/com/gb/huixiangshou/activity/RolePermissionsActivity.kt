/*
 * Shows a shop's roles in a list and lets the user add, edit or delete the selected one. Roles and
 * their rights rows are both queried by the shop id kept in preferences, and loadData and
 * onRestart each refill the adapter and the rights list. Deleting turns the selected role, plus
 * its matching rights rows, into a JSON command and posts it; an "OK" reply calls onRestart to
 * fetch again. Every action reads the selection through hasPosSeatInfo, which treats adapter
 * position -1 as nothing chosen.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.RolePermissionsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoleInfo
import com.gb.huixiangshou.model.RoleRightInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_role_permissions.*

class RolePermissionsActivity : BaseActivity() {
    // Rights rows for the whole shop from role(). Each load replaces the list, and onRole later
    // filters it by the selected role's roleNo.
    var info: ArrayList<RoleRightInfo> = ArrayList()
    override fun onRestart() {
        super.onRestart()
        // Runs when the activity comes back, for example after NewRoleActivity or EditRoleActivity
        // closes, so that changes made there show up.
        fetchRoleInfo().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
        })
        role().IOsubscribe(Consumer {
            info = it.dataSet.table as ArrayList<RoleRightInfo>
        })
        adapter.notifyDataSetChanged()
    }

    fun fetchRoleInfo(): Observable<BasePojo<RoleInfo>> {
        // Asks for all columns of CMS_Role with a "$"-separated condition, so shopId "12" gives
        // "SHOPID$=$12".
        return HTTPUtil.c3(
            generateC3(
                "GetCommSelectDataInfo3",
                "CMS_Role",
                "*",
                "SHOPID" + "$" + "=" + "$" + shopId,
                ""
            ), object : TypeToken<BasePojo<RoleInfo>>() {}.type
        )
    }

    // Read once from preferences, with "" if the key is missing. NONE mode skips locking, so this
    // should only be touched from one thread.
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")
    }
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company", "")
    }
    private val TAG = "AAAA"
    private val creator by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("category", "")
    }
    private var firstSelectedPos = -1
    private var secondSelectedPos = -1
    private var thirdselectedPos = -1

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val layoutManager = LinearLayoutManager(this)
        head_title.text = "角色权限信息"
        head_navigation.onClick {
            finish()
        }
        role_per_rv.layoutManager = layoutManager
        role_per_rv.adapter = adapter
        role_per_add.onClick {
            startActivity(Intent(this, NewRoleActivity::class.java))
        }
        role_per_delete.onClick {
            // No else branch is needed here, because hasPosSeatInfo already shows the "not chosen"
            // toast when it returns null.
            if (hasPosSeatInfo() != null) {
                AlertDialog.Builder(this)
                    .setTitle("确认删除")
                    .setMessage("要删除此商品？")
                    .setNegativeButton(
                        "确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            Observable.just("").subscribeOn(Schedulers.computation())
                                .IOsubscribe(Consumer {
                                    post()
                                })
                        })
                    .setNeutralButton(
                        "取消",
                        DialogInterface.OnClickListener { dialog, which ->

                        }).show()
            }

        }
        role_per_edit.onClick {
            if (hasPosSeatInfo() != null) {
                val intent = Intent(this, EditRoleActivity::class.java)
                val info = hasPosSeatInfo()
                val bundle = Bundle()
                // Hands the selected RoleInfo to EditRoleActivity under the key "has".
                // putSerializable requires RoleInfo to be Serializable.
                bundle.putSerializable("has", info)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            }

        }
    }

    // Created on first use in initViews and shared with hasPosSeatInfo, which reads it back
    // through role_per_rv.
    private val adapter by lazy {
        RolePermissionsAdapter(R.layout.item_commodity1)
    }

    fun post() {
        // The progress dialog stays open until the request finishes or fails.
        val dialog = progressAlert("", "正在提交数据")
        delJson()
        HTTPUtil.c3(
            mapOf(
                "Method" to "DataProcess_New",
                "strJson" to delJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
            )
        ).onErrorReturnItem("").IOsubscribe(Consumer {
            dialog.dismiss()
            if (it == "OK") {
                shortToast("操作成功")
                onRestart()
            } else {
                shortToast("操作失败,请稍后再试")
            }
        })
    }

    // Builds the delete command by joining strings, with no escaping. onRole's list is inlined
    // through ArrayList.toString. For two rows that gives [{"RightValue":"1","Pno":"3"},
    // {"RightValue":"2","Pno":"4"}]. A null role field is written as the quoted text "null".
    private fun delJson(): String {
        val info = hasPosSeatInfo()
        return "\n" + "     {\"Command\":\"Del\",\"TableName\":\"CMS_Role\"," + "\"CMS_RoleRight\":${onRole()}," + "\n" +
                "\"Data\":[{\"SHOPID\":" +
                "\"$shopId\"," +
                "\"RoleNa\":" +
                "\"${info?.roleNa}\"," +
                "\"RoleNo\":" +
                "\"${info?.roleNo}\"," + "\n" +
                "\"COMPANY\":" +
                "\"$company\"," +
                "\"CREATOR\":" +
                "\"admin\"," +
                "\"Remark\":" +
                "\"${info?.remark}\"" +
                "}]}"
    }

    // Returns one JSON object string for each rights row whose roleNo matches the selected role.
    // The list is empty when no row matches. The map is reused across rows, but each row is
    // serialized right after its two keys are set, so every string holds only that row's values.
    fun onRole(): ArrayList<String> {
        val roleInfo = info
        val info = hasPosSeatInfo()
        val map = HashMap<String, String>()
        val result = ArrayList<String>()
        if (this.info.size > 0) {
            this.info.forEach {
                if (info?.roleNo == it.roleNo) {
                    val parNo = it.pno
                    val rightValue = it.rightValue
                    map["RightValue"] = rightValue.toString()
                    map["Pno"] = parNo.toString()
                    result.add(GsonBuilder().enableComplexMapKeySerialization().create().toJson(map))
                }
            }
        }
        return result
    }


    fun role(): Observable<BasePojo<RoleRightInfo>> {
        val condition = "SHOPID" + "$" + "=" + "$" + "$shopId" + "$" + "AND" + "$" + "RoleNo" + "$" + "=" + "$" + "$company"
        // The query is filtered by SHOPID only, so every role's rights in the shop are loaded.
        // onRole narrows them down later.
        return HTTPUtil.c3(
            generateC3(
                "GetCommSelectDataInfo3",
                "CMS_RoleRight",
                "*",
                "SHOPID" + "$" + "=" + "$" + shopId,
                ""
            ), object : TypeToken<BasePojo<RoleRightInfo>>() {}.type
        )
    }

    // Does the same two fetches as onRestart. This is the first fill of the role list and of info.
    override fun loadData() {
        super.loadData()
        fetchRoleInfo().IOsubscribe(Consumer {
            adapter.setData(it.dataSet.table)
        })
        role().IOsubscribe(object : Consumer<BasePojo<RoleRightInfo>> {
            override fun accept(t: BasePojo<RoleRightInfo>) {
                val table = t.dataSet.table
                info = table as ArrayList<RoleRightInfo>
            }

        })
    }

    // Returns the role at the adapter's selectedPos. If that position is -1, it shows a toast and
    // returns null.
    fun hasPosSeatInfo(): RoleInfo? {
        val adapter = role_per_rv.adapter as RolePermissionsAdapter
        val selectedPos = adapter.selectedPos
        if (selectedPos == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            return null
        }
        return adapter.data[selectedPos]
    }

    override fun viewId(): Int {
        return R.layout.activity_role_permissions
    }
}
