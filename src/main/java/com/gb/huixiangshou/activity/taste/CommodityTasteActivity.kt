/*
 * Lists a shop's "posdc" rows in a three-column grid and lets the user add or delete them.
 * loadData fetches the rows filtered by the company and shop id stored in preferences, appends one
 * blank CommodityTasteInfo, and passes the list to the adapter. The adapter's callbacks open the
 * add dialog, the detail screen or a delete confirmation, and the last two act only on
 * adapter.info. Add and delete send JSON command strings to the server and reload the list when
 * the reply is "OK".
 */
package com.gb.huixiangshou.activity.taste

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.taste.CommodityTasteAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityTasteInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode.NONE

class CommodityTasteActivity : BaseActivity() {


    /**
     * Assigned by createAddDialog and read by addJson, so it is null until the add dialog has been
     * built once.
     */
    var tasteName : EditText? = null
    var dialog: AlertDialog? = null

    /**
     * Read from preferences once, on first access, defaulting to an empty string; later preference
     * changes are not seen by this activity.
     */
    private val company : String by lazy(NONE){getPrefer().getString("company","")}
    private val shopId : String by lazy(NONE){getPrefer().getString("shopid","")}

    /**
     * The three lambdas are, in order, the add, show-info and delete callbacks.
     */
    private val adapter : CommodityTasteAdapter by lazy {
        CommodityTasteAdapter({
            //add
            createAddDialog()
        },{
            //show info
            setInfo()
        },{
           //delete item
            deletePackage()
        })
    }

    /**
     * Every call inflates a fresh dialog and overwrites both dialog and tasteName, so add() always
     * reads the most recently opened dialog.
     */
    fun  createAddDialog(){
        var builder = AlertDialog.Builder(this)
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_commodity_taste,null)
        builder.setView(view)
        tasteName = view.findViewById<View>(R.id.edt_add_taste) as EditText
        var btn2 = view.findViewById<View>(R.id.btn_taste_post) as Button

        btn2.onClick {
            if (!TextUtils.isEmpty(tasteName?.text)) {
                // The empty-string Observable carries no data; it only gives IOsubscribe something
                // to subscribe to so that add() runs, and add() starts its own request.
                var s2 = Observable.just("").subscribeOn(Schedulers.computation())
                IOsubscribe(s2, Consumer {
                    add()
                })
            } else shortToast(this@CommodityTasteActivity,"请完善相关资料")
        }


        dialog = builder.create()
        dialog?.show()

    }

    /**
     * Does nothing when the adapter holds no selected info; otherwise the info is passed to the
     * detail screen as a Parcelable under "info".
     */
    fun setInfo(){
        if (null != adapter.info){
            var intent = Intent(this,CommodityTasteDetailActivity::class.java)
            var bundle = Bundle()
            bundle.putParcelable("info",adapter.info)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    fun deletePackage(){
        if (null != adapter.info) {
            Log.e("delJson",deleteJson())
            android.app.AlertDialog.Builder(this)
                    .setTitle("确认删除")
                    .setMessage("要删除此商品？")
                    .setNegativeButton("确定") { _, _ ->
                         cC_CUD(deleteJson(),success = {
                             if (it == "OK"){
                                 // A reply of "OK" reloads the grid; any other reply text is shown
                                 // to the user as it is.
                                 loadData()
                                 shortToast(this,"删除成功")
                             } else shortToast(this,it)
                         })
                    }
                    .setNeutralButton("取消") { _, _ -> }.show()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val headTitle = findViewById<TextView>(R.id.head_title)
        headTitle.text = "规格设置管理"
        val headNavigation = findViewById<ImageView>(R.id.head_navigation)
        headNavigation.onClick { finish() }

        var manager = GridLayoutManager(this@CommodityTasteActivity,3)
        var recCommodityTaste =findViewById<RecyclerView>(R.id.rv_commodity_taste)
        recCommodityTaste.layoutManager = manager
        recCommodityTaste.setHasFixedSize(true)
        recCommodityTaste.adapter = adapter

    }

    override fun onRestart() {
        super.onRestart()
        // Reloading here refreshes the grid when the user comes back from the detail screen.
        loadData()
    }

    override fun viewId(): Int = R.layout.activity_commodity_taste

    fun tasteData() : Observable<BasePojo<CommodityTasteInfo>> {
        return HTTPUtil.c3(mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "posdc",
                "SelectField" to "*",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT),object : TypeToken<BasePojo<CommodityTasteInfo>>(){}.type)
    }

    override fun loadData() {
        super.loadData()
        IOsubscribe(tasteData(), Consumer {
            // One blank entry is always appended after the fetched rows.
            val list = it.dataSet.table as ArrayList<CommodityTasteInfo>
            list.add(CommodityTasteInfo())
            adapter.setData(list)
        }, Consumer {
            // On a failed request the grid still gets a list holding only the blank entry.
            var list = ArrayList<CommodityTasteInfo>()
            list.add(CommodityTasteInfo())
            adapter.setData(list)
        })
    }

    /**
     * Typing a"b produces DC002 "a\"b"; if tasteName is null, the template inserts the text null.
     */
    fun addJson() : String{
        // quotes and backslashes in the typed name are escaped so the JSON stays intact
        return """
    {"Command":"Add","TableName":"posdc","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","DC002":"${tasteName?.text?.toString()?.replace("\\", "\\\\")?.replace("\"", "\\\"")}"}]}
    """
    }

    fun add(){
        Log.e("==addJson",addJson())
        IOsubscribe(HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to addJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT)), Consumer {
            if (it == "OK"){
                shortToast(this@CommodityTasteActivity,"操作成功")
                // Called directly to reuse its reload of the grid before the dialog is dismissed.
                onRestart()
                dialog?.dismiss()
            } else{
                shortToast(this@CommodityTasteActivity,"操作失败,请稍后再试")
            }
        })
    }

    /**
     * The row to delete is identified only by the DC001 value of the adapter's current info.
     */
    fun deleteJson() : String{
        return """
    {"Command":"Del","TableName":"posdc","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","DC001":"${adapter.info?.dC001}"}]}
    """
    }
}
