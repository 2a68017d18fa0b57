/*
 * Lists, adds, edits and deletes kitchen printer rows for the company, shop and creator read from
 * preferences. loadData first fetches classifications and fills classifyMap, then fetches printer
 * rows and turns each row's semicolon-separated classification numbers into names before giving
 * the rows to the adapter. The add/edit dialog stores its field views and the chosen
 * classification numbers in activity fields. The classification picker and the JSON builders read
 * those same fields, so createAddDialog must run before createClassifyDialog, addJson or editJson.
 * Saves and deletes post a JSON command and reload the list when the server answers "OK".
 */
package com.gb.huixiangshou.activity.pos

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.classify.ClassifyTreeView
import com.gb.huixiangshou.adapter.classify.MultipleChoiceViewFactory
import com.gb.huixiangshou.adapter.pos.KitchenPrinterAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.KitchenPrinterInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_kitchen_printer.*

import me.texy.treeview.TreeNode

import org.json.JSONObject

class KitchenPrinterActivity: BaseActivity() {
    override fun viewId(): Int = R.layout.activity_kitchen_printer
    /**
     * company, shopId and creator are each read once, on first use, with an empty string when the
     * preference is missing; they go into query conditions and JSON bodies.
     */
    val company by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company","") }
    val shopId by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid","")}
    val creator by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("category","") }
    /**
     * tvClassify, printerName and printerIp point at the views of the most recent add/edit dialog,
     * and are replaced each time createAddDialog runs.
     */
    var tvClassify: TextView? = null
    var printerName: EditText? = null
    var printerIp: EditText? = null
    /**
     * Semicolon-terminated ClassifyNo list such as "01;0102;"; set from the selected row by the
     * edit button or from the tree selection by the picker's confirm button.
     */
    var tasteClassifyNo = ""
    val adapter: KitchenPrinterAdapter by lazy { KitchenPrinterAdapter() }
    /**
     * Holds the latest add/edit dialog so a successful save in add can dismiss it.
     */
    var dialog: AlertDialog? = null
    var treeView: ClassifyTreeView? = null


    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "后厨打印机"
        head_navigation.onClick { finish() }
        val manage = LinearLayoutManager(this)
        rv_kitchen_printer.apply {
            layoutManager = manage
            adapter = this@KitchenPrinterActivity.adapter
        }

        // Add opens the dialog with all fields empty.
        lin_kitchen_printer_add.onClick {
            createAddDialog("add","","","")
        }

        // Edit acts only when the adapter has a selected row; copying its pS007 lets a save
        // without reopening the picker keep the old classifications, and a null pS007 throws at
        // the !!.
        lin_kitchen_printer_edits.onClick {
            adapter.info?.let {
                tasteClassifyNo = it.pS007!!
                createAddDialog("edit",it.pS002,it.pS004,it.classifyName)
            }
        }

        // Deletion needs a selected row; the confirm action sits on the negative-button slot, an
        // "OK" reply reloads the list, and any other reply string is shown as a toast.
        lin_kitchen_printer_deletes.onClick {
            if (adapter.info != null) {
                Log.e("delJson",deleteJson())
                android.app.AlertDialog.Builder(this@KitchenPrinterActivity).apply {
                    setTitle("确认删除")
                    setMessage("要删除此商品？")
                    //设置点击事件
                    setNegativeButton("确定") { _, _ ->
                        cC_CUD(deleteJson(), success = {
                            when (it) {
                                "OK" -> {
                                    loadData()
                                    shortToast("删除成功")
                                }
                                else -> shortToast(it)
                            }
                        })
                    }
                    setNeutralButton("取消"){ _, _ ->  }
                }.show()
            }

        }

    }

    /**
     * ClassifyNo to ClassifyName lookup filled by loadData; entries are never removed, and a
     * repeated ClassifyNo keeps the later name.
     */
    var classifyMap = HashMap<String,String>()
    var classifyList = listOf<Classify>()

    override fun loadData() {
        super.loadData()
        // The printer query is started inside the classification callback, so classifyMap is
        // filled before printer names are resolved.
        classifyDataJson().IOsubscribe(Consumer<BasePojo<Classify>> {
            classifyList = it.dataSet.table
            for ( classify in classifyList ) {
                classifyMap[classify.ClassifyNo] = classify.ClassifyName
            }
            printerData().IOsubscribe(Consumer<BasePojo<KitchenPrinterInfo>> {
                for (p in it.dataSet.table) {
                    val cns = p?.pS007!!
                    // Example: "01;02;" splits into "01", "02" and "", and the empty piece has no
                    // map entry; with names Hot and Cold, cn becomes "Hot;Cold;null;" and the
                    // replace leaves "Hot;Cold;", which also drops unknown numbers.
                    val clsNo = cns.split(";")
                    var cn = ""
                    for (c in clsNo)
                        cn += "${classifyMap[c]};"
                    p.classifyName = cn.replace("null;", "")
                }
                adapter.setData(it.dataSet.table)
            })
        })



    }

    fun printerData(): Observable<BasePojo<KitchenPrinterInfo>> {
        // Conditions use $=$ and $AND$ as separators; rows are filtered by company, shop and
        // creator.
        val params = generateC3(table = "POSPS",
                fields = "PS001,PS002,PS003,PS004,PS007", condition = "COMPANY\$=\$$company" +
                "\$AND\$SHOPID\$=\$" +
                "$shopId" +
                "\$AND\$CREATOR\$=\$" +
                "$creator")
        val type = object : TypeToken<BasePojo<KitchenPrinterInfo>>() {}.type
       return HTTPUtil.c3( params, type)
    }

    fun classifyDataJson(): Observable<BasePojo<Classify>>{
        // Classifications are filtered by company and shop only, with no creator.
        val params = mapOf("Method" to "GetCommSelectDataInfo3"
            , "FromTableName" to "Inv_Classify"
            , "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status"
            , "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId"
            , "SelectOrderBy" to ""
            , "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<Classify>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    /**
     * With type "edit" the fields are prefilled from the arguments; any other type leaves them
     * empty, and the same type is later passed to add.
     */
    fun createAddDialog(type:String, name:String, ip:String,classifyName:String) {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_kitchen_printer,null)
        builder.setView(view)
        tvClassify = view.findViewById<View>(R.id.tv_classify_dialog) as TextView
        printerName = view.findViewById<View>(R.id.dialog_kitchen_printer_name) as EditText
        printerIp = view.findViewById<View>(R.id.dialog_kitchen_printer_ip) as EditText

        if (type == "edit") {
            printerName?.setText(name)
            printerIp?.setText(ip)
            tvClassify?.text = classifyName
        }

        val complete = view.findViewById<View>(R.id.dialog_kitchen_printer_complete) as Button
        tvClassify!!.onClick {
            createClassifyDialog()
        }

        complete.onClick {
            // All three fields must be non-empty before saving; otherwise a toast asks for the
            // missing data and the dialog stays open.
            if (TextUtils.isEmpty(printerName?.text.toString()) || TextUtils.isEmpty(printerIp?.text.toString())
                || TextUtils.isEmpty(tvClassify?.text))
                shortToast("请完善相关资料")
            else {
                // A one-item Observable wraps the save, so add(type) runs once per tap through
                // IOsubscribe.
                val observable = Observable.just("")
                        .subscribeOn(Schedulers.computation())
                observable.IOsubscribe(Consumer<String> { add(type) })
            }
        }


        dialog = builder.create()
        dialog?.show()
    }

    fun createClassifyDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_classify_pm,null)
        builder.setView(view)
        // Both views are looked up lazily; loadClassifyData touches linClassify first.
        val linClassify by lazy { view.findViewById<View>(R.id.lin_classify_pm) as LinearLayout }
        val btnConfirmClassify by lazy { view.findViewById<View>(R.id.btn_confirm_classify) as Button }
        loadClassifyData(linClassify)

        val classifyDialog = builder.create()
        classifyDialog.show()
        val params = classifyDialog.window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        // Margins are fractions of the screen: 40 times the density in pixels, divided by the
        // height. With density 2 and 1600 px this gives 80/1600 = 0.05.
        params.verticalMargin = 40f * resources.displayMetrics.density / resources.displayMetrics.heightPixels
        params.horizontalMargin = 40f * resources.displayMetrics.density / resources.displayMetrics.widthPixels
        classifyDialog.window.attributes = params
        /**确定分类*/
        btnConfirmClassify.onClick {
            // Does nothing until treeView exists. With a selection it joins numbers and names,
            // each followed by ";". With no selection it keeps the earlier values but still closes
            // the picker.
            if (treeView != null) {
                val selectedNodes = treeView!!.selectedNodes
                if (selectedNodes != null && selectedNodes.size != 0) {
                    var treeClassifyNo = ""
                    var treeClassifyName = ""
                    for (item in selectedNodes) {
                        val classify = item.value as Classify
                        treeClassifyNo += "${classify.ClassifyNo};"
                        treeClassifyName += "${classify.ClassifyName};"
                    }
                    tasteClassifyNo = treeClassifyNo
                    tvClassify?.text = treeClassifyName
                }
                classifyDialog.dismiss()
            }
        }

    }

    /**
     * Builds the tree in list order: an empty ParentNo makes a level-0 child of root. Other nodes
     * attach only if their parent came earlier in classifyList; otherwise they are left out of the
     * tree.
     */
    fun loadClassifyData(lin:ViewGroup) {
        val root = TreeNode.root()
        val cs3Map = HashMap<String, TreeNode>()
        classifyList.forEach {
            val node = TreeNode(it)
            if (it.ParentNo == "") {
                node.level = 0
                root.addChild(node)
            } else {
                val parent = cs3Map[it.ParentNo]
                parent?.let {
                    it.addChild(node)
                    node.parent = it
                    node.level = it.level + 1
                }
            }
            cs3Map[it.ClassifyNo] = node
        }
        // A new tree view replaces treeView on each picker opening and is added to the given
        // layout.
        treeView = ClassifyTreeView(root, this, MultipleChoiceViewFactory())
        lin.addView(treeView!!.view)
    }



    /**
     * Only the user-entered name, IP and classification numbers pass through jsonText; company,
     * shop and creator are inserted as read.
     */
    fun addJson():String {
        return "{ \"Command\":\"Add\",\"TableName\":\"POSPS\",\"Data\":[{" +
                "\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"CREATOR\":\"$creator\",\n" +
                "\"PS002\":\"${jsonText(printerName?.text.toString())}\",\"PS004\":\"${jsonText(printerIp?.text.toString())}\",\"PS007\":\"${jsonText(tasteClassifyNo)}\"}]}"
    }

    private fun jsonText(value: String): String {
        // quote wraps the value in quotes and escapes it, and substring strips the outer quotes;
        // a"b becomes "a\"b", then a\"b.
        val quoted = JSONObject.quote(value)
        return quoted.substring(1, quoted.length - 1)
    }

    /**
     * "edit" sends editJson and anything else sends addJson, both through DataProcess_New. On "OK"
     * the selection is cleared, the list reloaded and the dialog closed; otherwise a toast shows
     * and the dialog stays open.
     */
    fun add(type: String) {
        var param = ""
        if (type == "edit"){
            Log.d("==editJson",editJson())
            param = editJson()
        }else{
            Log.e("==addJson",addJson())
            param = addJson()
        }
        val params = mapOf("Method" to "DataProcess_New"
                , "strJson" to param
                , "bPhoto" to ""
                , "CipherText" to Constant.CIPHERTEXT)
        HTTPUtil.c3(params).IOsubscribe(Consumer<String> {
            if (it == "OK") {
                shortToast("操作成功")
                adapter.selectedPos = -1
                loadData()
                dialog?.dismiss()
            } else
                shortToast("操作失败,请稍后再试")
        })
    }

    fun editJson():String {
        // The edited row is identified by the selected row's pS001, while the other fields come
        // from the open dialog.
        val info = adapter.info
        return "{ \"Command\":\"Edit\",\"TableName\":\"POSPS\",\"Data\":[{" +
                "\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\"CREATOR\":\"$creator\",\n" +
                "\"PS001\":\"${info?.pS001}\",\"PS002\":\"${jsonText(printerName?.text.toString())}\",\"PS004\":\"${jsonText(printerIp?.text.toString())}\",\"PS007\":\"${jsonText(tasteClassifyNo)}\"}]}"
    }

    fun deleteJson(): String {
        val info = adapter.info
        // The row is matched by the selected row's PS001, with CREATOR fixed to "admin" rather
        // than the creator preference.
        return "\n    {\"Command\":\"Del\",\"TableName\":\"POSPS\",\"Data\":[{" +
                "\"COMPANY\":\"$company\",\"SHOPID\":\"$shopId\",\n" +
                "\"CREATOR\":\"admin\",\"PS001\":\"${info?.pS001}\"}]}\n    "
    }
}
