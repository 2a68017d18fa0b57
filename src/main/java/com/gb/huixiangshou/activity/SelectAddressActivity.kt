/*
 * Lists the saved addresses for the company and shop held in preferences and lets the user add,
 * edit, delete or mark an address as default. loadData queries the address table through
 * HTTPUtil.c3 and puts the returned rows into the adapter. The adapter's three callbacks open
 * either a confirmation dialog or the edit screen. The delete and default dialogs send a JSON
 * command built from adapter.data through cC_CUD and reload the list only when the reply is "OK".
 * onRestart also reloads, so changes made on the edit screen appear when the user comes back.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.commodity.EditAddressActivity
import com.gb.huixiangshou.adapter.SelectAddressAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CMS_MyAddress
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_select_address.*
import kotlin.LazyThreadSafetyMode

class SelectAddressActivity : BaseActivity() {

    /**
     * Read from preferences on first use with no synchronization and then kept for the activity's
     * lifetime, so later preference changes are not seen here; the empty string is the default
     * when the key is absent.
     */
    private val company by lazy(mode = LazyThreadSafetyMode.NONE) {
        prefer.getString("company", "")
    }
    private val shopId by lazy(mode = LazyThreadSafetyMode.NONE) {
        prefer.getString("shopid", "")
    }
    /**
     * The three lambdas are the adapter's callbacks for default, edit and delete, in that order.
     */
    private val adapter by lazy {
        SelectAddressAdapter(
                { setMo() },
                { setEdit() },
                { setDel() }
        )
    }

    /**
     * The negative button carries the confirm label and sends the Edit command; if the trimmed
     * reply is anything other than "OK", a toast is shown and the list is left as it is.
     */
    fun setMo() {
        AlertDialog.Builder(this)
                .setTitle("设为默认")
                .setMessage("确认设置为默认？")
                .setNegativeButton("确定") { _, _ ->
                    cC_CUD(editJson(), success = { result ->
                        if (result.trim() == "OK") {
                            loadData()
                        } else {
                            shortToast("网络不稳定，请稍后再试")
                        }
                    })
                }
                .setNeutralButton("取消") { _, _ -> }
                .show()

    }

    fun setEdit() {
        val intent = Intent(this, EditAddressActivity::class.java)
        val bundle = Bundle()
        // The edit screen receives adapter.data as a Serializable under "info", with mode "Edit";
        // the add button below sends "Add" and no data.
        bundle.putSerializable("info", adapter.data)
        intent.putExtras(bundle)
        intent.putExtra("select", "Edit")
        startActivity(intent)
    }

    fun setDel() {
        AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("要删除此地址？")
                .setNegativeButton("确定") { _, _ ->
                    cC_CUD(delJson(), success = { result ->
                        if (result.trim() == "OK") {
                            loadData()
                        } else {
                            shortToast("网络不稳定，请稍后再试")
                        }
                    })
                }
                .setNeutralButton("取消") { _, _ -> }
                .show()
    }

    /**
     * The value is turned into text before encoding, so each field becomes a quoted JSON string:
     * null becomes "null" and 5 becomes "5". Disabling HTML escaping keeps characters such as =
     * and < as they are.
     */
    private fun jsonString(value: Any?): String =
            GsonBuilder().disableHtmlEscaping().create().toJson("$value")

    /**
     * Returns an empty string when adapter.data is null.
     */
    private fun delJson(): String {
        val data = adapter.data
        return data?.let {
            """
  {"Command":"Del","TableName":"CMS_MyAddress","Data":[{"COMPANY":${jsonString(company)},"SHOPID":${jsonString(shopId)},
"CREATOR":"admin","Contact":${jsonString(it.contact)},"Mobile":${jsonString(it.mobile)},
"Area":${jsonString(it.area)},"Address":${jsonString(it.address)},
"DefaultAddr":${jsonString(it.defaultAddr)},"ID":${jsonString(it.id)},"MemberNo":${jsonString(it.memberNo)}}]}
"""
        } ?: ""
    }

    /**
     * Same fields as delJson except that DefaultAddr is always "true".
     */
    private fun editJson(): String {
        val data = adapter.data
        return data?.let {
            """
  {"Command":"Edit","TableName":"CMS_MyAddress","Data":[{"COMPANY":${jsonString(company)},"SHOPID":${jsonString(shopId)},
"CREATOR":"admin","Contact":${jsonString(it.contact)},"Mobile":${jsonString(it.mobile)},
"Area":${jsonString(it.area)},"Address":${jsonString(it.address)},
"DefaultAddr":"true","ID":${jsonString(it.id)},"MemberNo":${jsonString(it.memberNo)}}]}
"""
        } ?: ""
    }

    override fun viewId(): Int {
        return R.layout.activity_select_address
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "选择地址"
        head_navigation.onClick { finish() }
        val manager = LinearLayoutManager(this)
        select_address_rv.layoutManager = manager
        select_address_rv.adapter = adapter
        select_address_post.onClick {
            val intent = Intent(this, EditAddressActivity::class.java)
            intent.putExtra("select", "Add")
            startActivity(intent)
        }
    }

    override fun loadData() {
        super.loadData()
        // The adapter's contents are replaced with pojo.dataSet.table.
        query().IOsubscribe(Consumer<BasePojo<CMS_MyAddress>> { pojo -> adapter.setData(pojo.dataSet.table) })
    }

    private fun query(): Observable<BasePojo<CMS_MyAddress>> {
        // Condition tokens are separated by "$"
        val condition = "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId"
        // With company A and shop S, the condition is COMPANY$=$A$AND$SHOPID$=$S; both values are
        // inserted unescaped.
        val params = mapOf("Method" to "GetCommSelectDataInfo3", "FromTableName" to "CMS_MyAddress",
                "SelectField" to "*", "Condition" to condition, "SelectOrderBy" to "", "CipherText" to Constant.CIPHERTEXT)
        // The anonymous TypeToken subclass keeps the generic type BasePojo<CMS_MyAddress>
        // available at runtime for parsing.
        return HTTPUtil.c3(params, object : TypeToken<BasePojo<CMS_MyAddress>>() {}.type)
    }

    override fun onRestart() {
        super.onRestart()
        loadData()
    }
}
