/*
 * Lists the shop's accounts and lets the user add, edit or delete the selected one. loadData and
 * onRestart fetch CMS_Accounts rows for the stored shop id and hand them to the adapter. Deleting
 * first fetches the account's role and right rows into info and data. post then serializes those
 * rows and the account into one Del command and reloads the list on "OK". hasPosSeatInfo reads the
 * adapter's selection and is the source of the account number for every query and for the JSON
 * body.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ForegroundAuthorityAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.AccountRightInfo
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.RoleInformationInfo
import com.gb.huixiangshou.model.RoregroundInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_foreground_authority.*

class ForegroundAuthorityActivity : BaseActivity() {
    // Role rows of the selected account; replaced by each fetch and read by onRole when the delete
    // JSON is built.
    var info: ArrayList<RoleInformationInfo> = arrayListOf()

    // Right rows of the selected account; replaced by each fetch and read by onRoleS.
    var data: ArrayList<AccountRightInfo> = arrayListOf()

    private val TAG = "AAAA"

    private var firstSelectedPos = -1

    private var secondSelectedPos = -1

    private var thirdselectedPos = -1

    // Read from preferences on first access and then kept; defaults to an empty string and goes
    // into every query condition and the Data SHOPID field.
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid", "")
    }

    // Written unescaped into the COMPANY field of the delete JSON.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company", "")
    }

    private val creator: String by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("category", "")
    }

    // The same instance is set on role_per_rv in initViews, so hasPosSeatInfo can cast the view's
    // adapter back to read selectedPos.
    private val adapter: ForegroundAuthorityAdapter by lazy {
        ForegroundAuthorityAdapter(R.layout.item_commodity1)
    }

    // Runs on return from NewReceptionActivity and is also called directly by post after a
    // successful delete, so the list reflects the server's current rows.
    override fun onRestart() {
        super.onRestart()
        loadAccountList().IOsubscribe(Consumer<BasePojo<RoregroundInfo>> {
            adapter.setData(it.dataSet.table)
        })
        adapter.notifyDataSetChanged()

    }

    override fun loadData() {
        super.loadData()
        loadAccountList().IOsubscribe(Consumer<BasePojo<RoregroundInfo>> {
            adapter.setData(it.dataSet.table)
        })
    }

    // Filter text uses $ as separator, e.g. shopId "S01" gives "SHOPID$=$S01".
    fun loadAccountList(): Observable<BasePojo<RoregroundInfo>> {
        return HTTPUtil.c3(generateC3(
                "GetCommSelectDataInfo3",
                "CMS_Accounts",
                "*",
                "SHOPID\$=\$" + shopId,
                ""), object : TypeToken<BasePojo<RoregroundInfo>>() {}.type)
    }

    // The two requests complete independently, so info and data may be updated in either order.
    fun json() {
        delInfo().IOsubscribe(Consumer<BasePojo<RoleInformationInfo>> {
            info = it.dataSet.table as ArrayList<RoleInformationInfo>
        })
        delInfoS().IOsubscribe(Consumer<BasePojo<AccountRightInfo>> {
            data = it.dataSet.table as ArrayList<AccountRightInfo>
        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val layoutManager = LinearLayoutManager(this)
        head_title.text = "前台权限信息"
        head_navigation.onClick {
            finish()
        }
        role_per_rv.layoutManager = layoutManager
        role_per_rv.adapter = adapter
        // Shared by both click handlers; each sets it just before putting it in the intent.
        var from = ""
        role_per_add.onClick {
            //添加
            from = "add"
            var intent = Intent(this, NewReceptionActivity::class.java)
            intent.putExtra("from", from)
            startActivity(intent)
        }
        role_per_edit.onClick {
            //修改
            val bean = hasPosSeatInfo()
            if (bean != null) {
                var intent = Intent(this, NewReceptionActivity::class.java)
                from = "edit"
                var account_No = bean.account_No
                intent.putExtra("from", from)
                intent.putExtra("account_No", account_No)
                startActivity(intent)
            }
        }
        role_per_delete.onClick {
            //删除
            hasPosSeatInfo()?.run {
                // Runs before the confirm dialog; confirming then refetches both tables.
                json()
                AlertDialog.Builder(this@ForegroundAuthorityActivity)
                        .setTitle("确认删除")
                        .setMessage("要删除此商品？")
                        .setNegativeButton("确定") { dialog, which ->
                            Observable.zip(delInfo(), delInfoS(),
                                    BiFunction<BasePojo<RoleInformationInfo>, BasePojo<AccountRightInfo>, String> { roles, rights ->
                                        info = roles.dataSet.table as ArrayList<RoleInformationInfo>
                                        // zip emits only after both responses arrive, so post
                                        // reads info and data filled for this account rather than
                                        // stale lists.
                                        data = rights.dataSet.table as ArrayList<AccountRightInfo>
                                        ""
                                    }).subscribeOn(Schedulers.computation())
                                    .IOsubscribe(Consumer<String> { post() })
                        }.setNeutralButton("取消") { dialog, which ->
                        }.show()
            }
        }
    }

    // The progress dialog is dismissed on any reply; only the exact string "OK" counts as success
    // and triggers a reload.
    fun post() {
        val dialog = progressAlert("", "正在提交数据")
        delJson()
        HTTPUtil.c3(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to delJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe(Consumer<String> {
            dialog.dismiss()
            when (it) {
                "OK" -> {
                    shortToast("操作成功")
                    onRestart()
                }
                else -> {
                    shortToast("操作失败,请稍后再试")
                }
            }
        })
    }

    // Each list's toString joins its JSON-object strings with ", " inside brackets, so onRole
    // giving one entry yields [{"RoleNo":"3"}] and an empty list yields []. Text fields pass
    // through esc so quotes cannot break the string. shopId, company and isSuper are inserted raw.
    private fun delJson(): String {
        val infoList = info
        val selected = hasPosSeatInfo()
        val result = StringBuilder()
        result.append("\n     {\"Command\":\"Del\",\"TableName\":\"CMS_Accounts\",\"CMS_AccountRole\":")
                .append(onRole()).append(",\"CMS_AccountRight\":").append(onRoleS()).append(",")
                .append("\n")
                .append("\"Data\":[{\"SHOPID\":\"").append(shopId)
                .append("\",\"Account_No\":\"").append(esc(selected?.account_No))
                .append("\",\"Account_Name\":\"").append(esc(selected?.account_Name))
                .append("\",\n")
                .append("\"Password\":\"").append(esc(selected?.passWord))
                .append("\",\"IsSuper\":\"").append(selected?.isSuper)
                .append("\",\"COMPANY\":\"").append(company)
                .append("\",\"Remark\":\"").append(esc(selected?.remark))
                .append("\"}")
                .append("]")
                .append("}")
        return result.toString()
    }

    // Gson turns the value into a quoted JSON literal and the outer quotes are cut off, e.g. a"b
    // becomes "a\"b" and then a\"b. A null value becomes the text null, and HTML characters stay
    // unescaped.
    private fun esc(value: Any?): String {
        val quoted = GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
        return quoted.substring(1, quoted.length - 1)
    }

    // One map is reused, so each matching row overwrites RoleNo and a snapshot is serialized.
    // Roles 1 and 2 give the entries {"RoleNo":"1"} and {"RoleNo":"2"}.
    fun onRole(): ArrayList<String> {
        val selected = hasPosSeatInfo()
        val map = HashMap<String, String>()
        val list = arrayListOf<String>()
        if (info.size > 0) {
            info.forEach {
                if (selected?.account_No == it.accountNo) {
                    map.put("RoleNo", it.roleNo.toString())
                    list.add(GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .create().toJson(map))
                }
            }
        }
        return list
    }

    // Both keys are overwritten per matching row; HashMap does not fix key order in the output.
    fun onRoleS(): ArrayList<String> {
        val selected = hasPosSeatInfo()
        val map = HashMap<String, String>()
        val list = arrayListOf<String>()
        if (data.size > 0) {
            data.forEach {
                if (selected?.account_No == it.accountNo) {
                    map.put("Pno", it.pno.toString())
                    map.put("RightValue", it.rightValue.toString())
                    list.add(GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .create().toJson(map))
                }
            }
        }
        return list
    }

    // Account A7 in shop S01 gives "SHOPID$=$S01$AND$AccountNo$=$A7". With no selection the number
    // is null, so the text "null" is appended.
    fun delInfo(): Observable<BasePojo<RoleInformationInfo>> {
        val accountNo = hasPosSeatInfo()?.account_No
        val condition = "SHOPID\$=\$" + shopId + "\$AND\$AccountNo\$=\$" + accountNo
        return HTTPUtil.c3(generateC3(
                "GetCommSelectDataInfo3",
                "CMS_AccountRole",
                "*",
                condition,
                ""), object : TypeToken<BasePojo<RoleInformationInfo>>() {}.type)
    }

    fun delInfoS(): Observable<BasePojo<AccountRightInfo>> {
        val accountNo = hasPosSeatInfo()?.account_No
        val condition = "SHOPID\$=\$" + shopId + "\$AND\$AccountNo\$=\$" + accountNo
        return HTTPUtil.c3(generateC3(
                "GetCommSelectDataInfo3",
                "CMS_AccountRight",
                "*",
                condition,
                ""), object : TypeToken<BasePojo<AccountRightInfo>>() {}.type)
    }

    // A position of -1 means nothing is selected. Each such call shows the toast, so it is a side
    // effect of every lookup that finds no selection.
    fun hasPosSeatInfo(): RoregroundInfo? {
        val adapterFlag = role_per_rv.adapter as ForegroundAuthorityAdapter
        val pos = adapterFlag.selectedPos
        return if (pos == -1) {
            Toast.makeText(this, "还未选择", Toast.LENGTH_SHORT).show()
            null
        } else {
            adapterFlag.data[pos]
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_foreground_authority
    }
}
