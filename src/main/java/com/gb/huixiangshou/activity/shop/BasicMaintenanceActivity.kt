/*
 * Lists the crm_evaluationinfo records that belong to the shop id saved in preferences, and lets
 * the user add, edit or delete them. initViews sets up the header, the list and the click
 * handlers, then calls getDataInfo. getDataInfo fetches the rows, parses them into BasePojo and
 * hands them to the adapter. Add and edit open AddBasicMaintenanceActivity, and onRestart reloads
 * the list when the user comes back from it. A long press calls post, which sends a Del command
 * and reloads the list when the reply is "OK".
 */
package com.gb.huixiangshou.activity.shop

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.BasicMaintenanceAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BasicMaintenanceBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_basic_maintenance.*
import kotlin.LazyThreadSafetyMode

class BasicMaintenanceActivity : BaseActivity() {
    override fun viewId(): Int = R.layout.activity_basic_maintenance
    /**
     * Read once from the "shopid" preference, or an empty string if it is missing, then cached
     * with no locking; a later change to the preference is not seen by this activity.
     */
    private val shopId:String by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    private val adapter:BasicMaintenanceAdapter by lazy {BasicMaintenanceAdapter(R.layout.item_basic_maintenance)}

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text= "基础维护"
        head_navigation.onClick {
            finish()
        }
        img_head_add.visibility = View.VISIBLE
        img_head_add.setOnClickListener {
            // The "type" extra tells the editor which mode to use: "Add" here, or "Edit" plus the
            // record's sysid and info from an item click.
            val intent = Intent(this, AddBasicMaintenanceActivity::class.java)
            intent.putExtra("type","Add")
            startActivity(intent)
        }
        getDataInfo()

        rv_basic_maintenance.layoutManager = LinearLayoutManager(this)
        rv_basic_maintenance.adapter = adapter
        adapter.setOnItemClick {
            val intent = Intent(this, AddBasicMaintenanceActivity::class.java)
            intent.putExtra("type","Edit")
            intent.putExtra("sysid",it.sysid)
            intent.putExtra("info",it.info)
            startActivity(intent)
        }
        // Only the "确定" button calls post; the neutral button just closes the dialog.
        adapter.setOnItemLongClick {
            AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setNegativeButton("确定",{dia,_->
                    post(it)
                })
                .setNeutralButton("取消",{dia,_->

                })
                .show()
        }
    }

    /**
     * Builds the delete command as JSON. Gson quotes and escapes info, but shopId and sysid go in
     * raw. For shopId 12, sysid 5 and info a"b this gives "shopid":"12","sysid":"5","info":"a\"b".
     * A null info is first turned into the text "null", so it is sent as "null".
     */
    private fun delJson(data : BasicMaintenanceBean) : String {
        return "{\"Command\":\"Del\",\"TableName\":\"crm_evaluationinfo\",\"Data\":[{\"shopid\":\"$shopId\",\"sysid\":\"${data.sysid}\",\"info\":${Gson().toJson("${data.info}")}}]}"
    }

    fun post(data: BasicMaintenanceBean){
        val dialog = progressAlert(this,"","正在提交数据")
        LogUtil.v(delJson(data))
       IOsubscribe(
           HTTPUtil.c3(mapOf("Method" to "DataProcess_New","strJson" to delJson(data),"bPhoto" to "","CipherText" to Constant.CIPHERTEXT )),
           onNext = Consumer {
               dialog.dismiss()
               // Only the exact reply "OK" counts as success; any other reply text is shown to the
               // user as it is.
               if(it=="OK"){
                   shortToast(this,"操作成功")
                   // Reloading fetches the table again, so the deleted row disappears from the
                   // list.
                   getDataInfo()
               }else{
                   shortToast(this,it)
                   dialog?.dismiss()
               }
           },
           onError = Consumer {
               dialog?.dismiss()
               shortToast(this,"操作失败")
           }
       )
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs when returning from the add or edit screen, so saved changes show up in
        // the list.
        getDataInfo()
    }

    private fun getDataInfo() {
        val dialog = progressAlert(this,"","正在提交数据")
        IOsubscribe(
                observable = HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo3", mapOf(
                        "Method" to "GetCommSelectDataInfo3",
                        "FromTableName" to "crm_evaluationinfo",
                        "SelectField" to "*",
                        "Condition" to "shopid\$=\$$shopId",
                        "SelectOrderBy" to "",
                        "CipherText" to Constant.CIPHERTEXT
                )),
                onNext = Consumer {
                    dialog.dismiss()
                    // A TypeToken is needed because BasePojo is generic and Gson cannot find the
                    // element type at runtime without it.
                    val result = Gson().fromJson<BasePojo<BasicMaintenanceBean>>(it , object : TypeToken<BasePojo<BasicMaintenanceBean>>() {}.type)
                    // A null table shows the empty-state image, and null is still passed on to the
                    // adapter.
                    if(result.dataSet.table!=null){
                        img_basic_maintenance.visibility = View.GONE
                    }else {
                        img_basic_maintenance.visibility = View.VISIBLE
                    }
                    adapter.setDatas(result.dataSet.table)
                },
                onError =Consumer {
                    // On a failed request the empty-state image is shown, but the adapter keeps
                    // whatever rows it already had.
                    img_basic_maintenance.visibility = View.VISIBLE
                    dialog?.dismiss()
                })
    }
}
