/*
 * Adds or edits a crm_evaluationinfo entry for the current shop, depending on the type extra. For
 * Edit, initViews also reads sysid and info and fills the text field with info. The button calls
 * post only for non-blank text. post sends the strJson command with the DataProcess_New method,
 * then closes the progress dialog and either finishes or shows a failure toast.
 */
package com.gb.huixiangshou.activity.shop

import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_basic_maintenance.*
import org.json.JSONObject

class AddBasicMaintenanceActivity : BaseActivity(){

    override fun viewId(): Int {
        return R.layout.activity_add_basic_maintenance
    }
    var type: String = ""
    var sysid: String = ""
    var info: String = ""

    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.onClick {
            finish()
        }
        // Only "Edit" gets the edit title and the prefilled text; any other value shows the add
        // title.
        type = intent.getStringExtra("type")
        if(type == "Edit"){
            sysid = intent.getStringExtra("sysid")
            info = intent.getStringExtra("info")
            edt_add_basic.setText(info)
            head_title.text = "编辑基础维护"
        }else{
            head_title.text = "添加基础维护"
        }
        btn_add_basic.setOnClickListener {
            val info = edt_add_basic.text.toString()
            // Blank or whitespace-only input does nothing and shows no message.
            if(info.trim() != ""){
                post()
            }
        }
    }

    // The entered text is quoted so that it stays a valid JSON string
    private fun strJson(): String {
        // Add leaves out sysid; every other type, Edit included, sends sysid, which stays empty
        // unless the Edit branch set it. For example, Add for shop 7 with the text hi gives
        // {"Command":"Add","TableName":"crm_evaluationinfo","Data":[{"shopid":"7","info":"hi"}]}.
        if(type == "Add") {
            return "{\"Command\":\"${type}\",\"TableName\":\"crm_evaluationinfo\",\"Data\":" +
                    "[{\"shopid\":\"${shopId}\",\"info\":${JSONObject.quote(edt_add_basic.text.toString())}}]}"
        }else{
            return "{\"Command\":\"${type}\",\"TableName\":\"crm_evaluationinfo\",\"Data\":" +
                    "[{\"shopid\":\"${shopId}\",\"sysid\":\"${sysid}\",\"info\":${JSONObject.quote(edt_add_basic.text.toString())}}]}"
        }
    }

    private fun post() {
        val progress = progressAlert("", "正在提交数据")
        // strJson is built again for the request, so the text is read once for this log and once
        // more for sending.
        LogUtil.v(strJson())
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to strJson(), "bPhoto" to "", "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer { result ->
            progress.dismiss()
            // Only the exact reply OK counts as success; any other reply keeps the screen open so
            // the user can try again.
            if(result == "OK"){
                shortToast("操作成功")
                finish()
            }else{
                shortToast("操作失败,请稍后再试")
            }
        })
    }
}
