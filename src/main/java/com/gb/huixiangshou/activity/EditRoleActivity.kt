/*
 * Edits an existing role's name and permission rows. On load it fills the name field from the
 * RoleInfo passed as "has" and fetches that role's CMS_RoleRight rows into the adapter. Tapping
 * new_role_zai opens MenuActivity for a result; the returned list is stored in info and pushed
 * into the adapter only when the activity restarts. Saving requires a non-empty name, then builds
 * a JSON "Edit" command from the adapter rows and the stored shop and company values and posts it
 * through HTTPUtil.c3. The screen closes only on an "OK" reply, and role and postJson both
 * dereference has with !!.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.adapter.InfoAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.NewRoleInfo
import com.gb.huixiangshou.model.RoleInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.gb.huixiangshou.R

class EditRoleActivity : BaseActivity() {

    /**
     * Read from preferences once, on first use, defaulting to an empty string; shopId is also used
     * in the query filter in role.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("shopid", "")
    }

    var dataS: List<NewRoleInfo> = ArrayList()
    private val adapter by lazy { InfoAdapter() }
    override fun viewId() = R.layout.activity_new_role

    var mode: List<NewRoleInfo>? = ArrayList()
    var info: List<NewRoleInfo> = ArrayList()
    var data: List<NewRoleInfo> = ArrayList()

    var has: RoleInfo? = null

    var roleInfo: List<NewRoleInfo> = ArrayList()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val title = findViewById<TextView>(R.id.head_title)
        title.text = "编辑角色权限信息"
        val back = findViewById<ImageView>(R.id.head_navigation)
        back.onClick {
            finish()
        }
        val layoutManager = LinearLayoutManager(this)
        adapter.notifyDataSetChanged()
        val newRoleRv = findViewById<RecyclerView>(R.id.new_role_rv)
        newRoleRv.layoutManager = layoutManager
        val newRoleRv1 = findViewById<RecyclerView>(R.id.new_role_rv)
        newRoleRv1.adapter = adapter

        // A missing extra leaves has null, so loadData loads nothing; an extra of another type
        // throws ClassCastException.
        has = intent.getSerializableExtra("has") as RoleInfo?
        val newRoleZai = findViewById<LinearLayout>(R.id.new_role_zai)
        newRoleZai.onClick {
            startActivityForResult(Intent(this, MenuActivity::class.java), 11)
        }

        val newRoleBao = findViewById<LinearLayout>(R.id.new_role_bao)
        newRoleBao.onClick {
            val newRoleRoleName = findViewById<EditText>(R.id.new_role_role_name)
            // An empty name only shows a toast; otherwise post runs from the Consumer of a
            // one-item Observable subscribed through IOsubscribe.
            if (newRoleRoleName.text.isEmpty())
                shortToast(this, "请填写角色名称")
            else
                Observable.just("")
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer { post() })
        }
    }

    fun post() {
        val loadAlert = progressAlert(this, "", "正在提交数据")
        postJson()
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New", "strJson" to postJson(), "bPhoto" to "", "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe(Consumer {
                    loadAlert.dismiss()
                    // Only the exact reply "OK" counts as success; any other text keeps the screen
                    // open so the user can retry.
                    if (it == "OK") {
                        shortToast(this, "操作成功")
                        finish()
                    } else
                        shortToast(this, "操作失败,请稍后再试")
                })
    }

    /**
     * onRole's list is concatenated via ArrayList.toString, so entries s1 and s2 become "[s1,
     * s2]", a JSON array of the row objects; an empty adapter gives "[]".
     */
    private fun postJson(): String {
        // The role name is typed by the user, so quotes and backslashes are escaped for the JSON string
        return "\n             {\"Command\":\"Edit\"," +
                "\"TableName\":\"CMS_Role\"," +
                "\"CMS_RoleRight\":" + onRole() + ",\n" +
                "\"Data\":[{\"SHOPID\":\"$shopId\"," +
                "\"RoleNa\":\"${(findViewById<EditText>(R.id.new_role_role_name)).text.toString().replace("\\", "\\\\").replace("\"", "\\\"")}\"," +
                "\"COMPANY\":\"$company\", \"CREATOR\":\"admin\",\"RoleNo\":\"${has!!.roleNo}\"}]}"
    }

    /**
     * Turns each adapter row into one JSON object string. The single map is reused, but it is
     * serialized right after both keys are overwritten, so each string holds only the current row.
     * Values pass through toString first, so they are always sent as JSON strings, e.g. pno 3 and
     * rightValue 7 give an object with "Pno":"3" and "RightValue":"7".
     */
    fun onRole(): ArrayList<String> {
        data = adapter.datas
        val data1 = HashMap<String, String>()
        var list = ArrayList<String>()
        if (data.size > 0)
            data.forEach {
                val key = it.pno
                val value = it.rightValue

                val name = key.toString()
                val age = value.toString()
                data1["RightValue"] = age
                data1["Pno"] = name
                list.add(GsonBuilder().enableComplexMapKeySerialization().create().toJson(data1))
            }
        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, and a result without an "info" list, such as a cancel, keeps
        // the previous info.
        info = data?.getSerializableExtra("info") as? ArrayList<NewRoleInfo> ?: info
    }

    override fun onRestart() {
        super.onRestart()
        // The adapter is updated here rather than in onActivityResult; an empty info leaves the
        // rows loaded from the server untouched.
        if (info.size > 0)
            adapter.setData(info)
    }

    override fun loadData() {
        super.loadData()
        if (has != null) {
            (findViewById<EditText>(R.id.new_role_role_name)).setText(has!!.roleNa)
            role().IOsubscribe(Consumer {
                adapter.setData(it.dataSet.table)
            })
        }
    }

    fun role(): Observable<BasePojo<NewRoleInfo>> {
        val builder = "SHOPID\$=\$$shopId\$AND\$RoleNo\$=\$${has!!.roleNo}"
        // Filter tokens are joined by $ signs, e.g. shop 12 and role 5 give
        // SHOPID$=$12$AND$RoleNo$=$5.
        val builder2 = "SHOPID\$=\$$shopId\$AND\$RoleNo\$=\$${has!!.roleNo}"
        val param = generateC3("GetCommSelectDataInfo3", "CMS_RoleRight", "*", builder2, "")
        // The TypeToken keeps the generic type, so the reply is parsed into BasePojo<NewRoleInfo>,
        // whose dataSet.table loadData puts into the adapter.
        val type = object : TypeToken<BasePojo<NewRoleInfo>>() {
        }.type
        return HTTPUtil.c3(param, type)
    }
}
