/*
 * Lets the user enter a role name and pick menu rights, then submits the new role with its rights
 * to the server. Tapping the pick button opens MenuActivity; the returned list fills the
 * RecyclerView adapter and is also kept in info so it can be shown again on restart. Saving needs
 * a non-empty name: post builds a JSON command from the adapter's items, shop id and company,
 * sends it, and closes the screen only when the reply is "OK".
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

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.InfoAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.NewRoleInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.GsonBuilder

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

import kotlin.LazyThreadSafetyMode

class NewRoleActivity: BaseActivity(){
    /**
     * Shop id and company are read once from preferences on first use, with an empty string when
     * missing.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "")}
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }

    private val adapter by lazy { InfoAdapter() }

    var dataS: List<NewRoleInfo> = ArrayList<NewRoleInfo>()
    var mode: List<NewRoleInfo>? = ArrayList<NewRoleInfo>()
    var info: List<NewRoleInfo> = ArrayList<NewRoleInfo>()
    var data: List<NewRoleInfo> = ArrayList<NewRoleInfo>()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "新增角色权限信息"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        var layoutManager= LinearLayoutManager(this)
        adapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.new_role_rv).layoutManager= layoutManager
        findViewById<RecyclerView>(R.id.new_role_rv).adapter= adapter


        // Request code 11; the picked rights come back through onActivityResult.
        findViewById<LinearLayout>(R.id.new_role_zai).onClick {
            startActivityForResult(Intent(this,MenuActivity::class.java),11)
        }


        findViewById<LinearLayout>(R.id.new_role_bao).onClick {
            val re=findViewById<EditText>(R.id.new_role_role_name).text
            if (re.isNotEmpty()){
                // A one-item stream is made only so that post runs inside the consumer that
                // IOsubscribe attaches.
                val mainObservable = Observable.just("").subscribeOn(Schedulers.computation())
                mainObservable.IOsubscribe(Consumer { post() })

            }else{
                shortToast(this, "请填写角色名称")
            }

        }

    }

    fun post(){
        val dialog = progressAlert(this, "", "正在提交数据")
        postJson()
        // The progress dialog is dismissed on any reply; only the exact string "OK" counts as
        // success and finishes the screen.
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New", "strJson" to postJson().toString(),"bPhoto" to "","CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer {
            dialog.dismiss()
            if(it=="OK"){
                shortToast(this, "操作成功")
                finish()
            }else{
                shortToast(this, "操作失败,请稍后再试")
            }
        })

    }

    /**
     * The rights list's toString joins its JSON strings as "[a, b]", so CMS_RoleRight becomes a
     * JSON array. For example, items with pno 1, rightValue 3 and pno 2, rightValue 5 give
     * [{"RightValue":"3","Pno":"1"}, {"RightValue":"5","Pno":"2"}].
     */
    private fun postJson(): String{
        var json= onRole().toString()
        // the role name is user input, so it is quoted and escaped as a JSON string
        return "\n             {\"Command\":\"Add\",\"TableName\":\"CMS_Role\",\"CMS_RoleRight\":"+json+",\n" +
                "\"Data\":[{\"SHOPID\":\""+shopId+"\",\"RoleNa\":"+JSONObject.quote(findViewById<EditText>(R.id.new_role_role_name).text.toString())+",\"COMPANY\":\""+company+"\", \"CREATOR\":\"admin\"}]}"

    }

    /**
     * Turns each adapter item into a JSON object string with string values. The map is reused, but
     * both keys are overwritten on every pass, so each string holds only the current item. An
     * empty adapter gives an empty list, which becomes "[]".
     */
    fun onRole(): ArrayList<String>{
            data = adapter.datas
            val postData = HashMap<String, String>()
            val data2 = ArrayList<String>()

            if (data.size > 0) {
                for (item in data) {
                    val ids = item.pno
                    val codes = item.rightValue
                    val ID = ids.toString()
                    val CODE = codes.toString()

                    postData["RightValue"] = CODE
                    postData["Pno"] = ID
                    val gson = GsonBuilder().enableComplexMapKeySerialization().create()
                    val json = gson.toJson(postData)
                    data2.add(json)

                }

            }
            return data2
    }


    /**
     * Puts the last picked list back into the adapter when the screen comes back from being
     * stopped.
     */
    override fun onRestart() {
        super.onRestart()
        if (info.size > 0) {
            adapter.setData(info)

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the extra is missing or is not a list, the method returns early and both info and the
        // adapter stay unchanged.
        info = data?.getSerializableExtra("info") as? ArrayList<NewRoleInfo> ?: return
        val size = info.size
        if (size > 0) {
            adapter.setData(info)
        }
    }

    override fun viewId() =R.layout.activity_new_role

}
