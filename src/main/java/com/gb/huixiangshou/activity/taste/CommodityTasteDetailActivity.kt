/*
 * Shows the detail rows (posdi) that belong to one spec entry and edits which classifications that
 * entry may be used with. The entry arrives as a parcelable extra, and its DC001 keys every query
 * and command, while company and shop ids from preferences scope them. Reads go through
 * HTTPUtil.c3 with GetCommSelectDataInfo3 and a $-separated condition. Writes send hand-built JSON
 * commands (Add, Del, Edit) through DataProcess_New or cC_CUD and reload the affected data on
 * "OK". The classify dialog builds a tree from Inv_Classify rows, saves the selected ClassifyNo
 * values into DC003, then refetches the entry so the usable-classification label is rebuilt.
 */
package com.gb.huixiangshou.activity.taste

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.classify.ClassifyTreeView
import com.gb.huixiangshou.adapter.classify.MultipleChoiceViewFactory
import com.gb.huixiangshou.adapter.taste.CommodityTasteDetailAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.CommodityTasteDetailInfo
import com.gb.huixiangshou.model.CommodityTasteInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_commodity_taste_detail.*
import me.texy.treeview.TreeNode

class CommodityTasteDetailActivity : BaseActivity() {

    /**
     * Add-row dialog from createAddDialog; add() dismisses it only after a successful save.
     */
    var dialog: AlertDialog? = null
    var classifyDialog: AlertDialog? = null

    // 弹框的edittext 包装
    var tasteName: EditText? = null

    /**
     * Set when loadClassifyData's request returns; the confirm button does nothing while it is
     * still null.
     */
    var treeView: ClassifyTreeView? = null

    /**
     * Entry being edited: taken from the "info" extra, then replaced by getTasteData after DC003
     * is saved. Its DC001 keys every query and command here.
     */
    var tasteInfo: CommodityTasteInfo? = null

    /**
     * Read from preferences on first use and cached afterwards; a missing key gives an empty
     * string, which still goes into conditions and JSON.
     */
    private val company : String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company","") }
    private val shopId : String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid","") }
    /**
     * ClassifyNo list with a ';' after every item, e.g. "01;03;", rebuilt from the tree selection;
     * empty when nothing is picked.
     */
    var tasteClassifyNo = ""
    /**
     * Label prefix; showTasteClassifyData resets to it before appending names, so names never
     * accumulate across refreshes.
     */
    var tasteClassifyName = "可使用分类："

    /**
     * Adapter callbacks open the add dialog and the delete confirmation.
     */
    private val adapter : CommodityTasteDetailAdapter by lazy {
        CommodityTasteDetailAdapter({ createAddDialog() },{ deletePackage() }) }
    override fun viewId(): Int = R.layout.activity_commodity_taste_detail

    /**
     * Each call inflates a fresh dialog and rebinds tasteName, so add() and addJson() read the
     * text of the most recently opened dialog.
     */
    fun createAddDialog()
    {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_commodity_taste,null)
        builder.setView(view)

        view.findViewById<TextView>(R.id.tv_taste_title).text = "规格要求"
        tasteName = view.findViewById(R.id.edt_add_taste)
        tasteName?.hint = "例如少辣中辣大辣..."
        val postButton = view.findViewById<Button>(R.id.btn_taste_post)
        postButton.onClick {
            // Blank input only shows a toast; otherwise add() runs in the subscriber of a one-item
            // Observable started on the computation scheduler.
            if (!TextUtils.isEmpty(tasteName?.text)) {
                Observable.just("")
                        .subscribeOn(Schedulers.computation())
                        .IOsubscribe(Consumer {
                            add()

                        })

            } else {
                shortToast(this, "请完善相关资料")
            }
        }

        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Does nothing unless the adapter holds an info. After confirmation, a result of "OK" reloads
     * the grid and any other result is shown as a toast.
     */
    fun deletePackage()  {

        if (adapter.info != null) {

            Log.e("delJson", deleteJson())
            android.app.AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("要删除此商品？")
                .setNegativeButton("确定") { _, _ ->
                    cC_CUD(deleteJson(), success = { result: String ->
                        if (result == "OK")
                        {
                            loadData()
                            shortToast(this@CommodityTasteDetailActivity, "删除成功")
                        }
                        else{
                            shortToast(this@CommodityTasteDetailActivity,result)
                        }
                    })


                }
                .setNeutralButton("取消") { _, _ -> }
                .show()


        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val intent = intent
        val bundle = intent.extras
        // The launching intent must carry the entry under the "info" key.
        tasteInfo = bundle.getParcelable("info")
        head_title.text = "创建规格明细—${tasteInfo?.getDC002()}"
        head_navigation.onClick {
            finish()
        }
        // Fills the usable-classification label asynchronously from the entry's DC003.
        showTasteClassifyData()

        // Four cells per row.
        val gridLayoutManager = GridLayoutManager(this,4)
        rv_commodity_taste_detail.layoutManager = gridLayoutManager
        rv_commodity_taste_detail.setHasFixedSize(true)
        rv_commodity_taste_detail.adapter = adapter

        btn_add_taste_classify.onClick {
            createClassifyDialog()
        }
    }

    /**
     * Refetches the grid when returning to this screen; add() also calls this to refresh after
     * saving.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    fun tasteDetailData():Observable<BasePojo<CommodityTasteDetailInfo>>
    {
        // The condition uses $ as a separator. With company "A", shop "B" and DC001 "7" it reads
        // COMPANY$=$A$AND$SHOPID$=$B$AND$DI003$=$7, so only this entry's rows come back.
        return HTTPUtil.c3(
                mapOf("Method" to "GetCommSelectDataInfo3",
                        "FromTableName" to "posdi",
                        "SelectField" to "*",
                        "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$DI003\$=\$${tasteInfo?.getDC001()}",
                        "SelectOrderBy" to "",
                        "CipherText" to Constant.CIPHERTEXT
                ),
                object : TypeToken<BasePojo<CommodityTasteDetailInfo>>() {}.type
        )
    }

    override fun loadData() {
        super.loadData()
        tasteDetailData().IOsubscribe(Consumer {
            dataSet ->
            val tasteList = dataSet.dataSet.table as ArrayList<CommodityTasteDetailInfo>
            tasteList.add(CommodityTasteDetailInfo())
            adapter.setData(tasteList)
        }, Consumer {

            val tasteList = ArrayList<CommodityTasteDetailInfo>()
            tasteList.add(CommodityTasteDetailInfo())
            adapter.setData(tasteList)
        }

        )
    }

    /**
     * Links the new row to the entry through DI003 = DC001 and stores the typed text as DI002. For
     * example, typed a"b is sent as a\"b.
     */
    fun addJson(): String {
        // 输入内容中的反斜杠和引号需转义，以免破坏JSON
        val escapedName = tasteName?.text?.toString()
                ?.replace("\\", "\\\\")
                ?.replace("\"", "\\\"")
        return "\n    {\"Command\":\"Add\",\"TableName\":\"posdi\",\"Data\":[{\"COMPANY\":\"" +
                company+ "\",\"SHOPID\":\"" +
                shopId+ "\",\n" +
                "\"CREATOR\":\"admin\",\"DI003\":\"" +

                tasteInfo?.getDC001()+ "\",\"DI002\":\"" +
                escapedName + "\"}]}\n    "
    }

    fun add()
    {
        // The JSON is built twice, once for the log and once for the request, and both reads use
        // the same dialog text.
        Log.e("==addJson", addJson())
        HTTPUtil.c3(
                mapOf("Method" to "DataProcess_New",
                        "strJson" to addJson(),
                        "bPhoto" to "",
                        "CipherText" to Constant.CIPHERTEXT
                )
        ).IOsubscribe(Consumer {
            if (it == "OK")
            {
                shortToast(this, "操作成功")
                // Reloads the grid, then closes the dialog; on failure the dialog stays open with
                // the typed text.
                onRestart()
                dialog?.dismiss()
            }
            else{
                shortToast(this,"操作失败,请稍后再试")
            }
        })
    }

    /**
     * Deletes by the DI001 of the adapter's current info, scoped by company and shop.
     */
    fun deleteJson() : String
    {
        return "\n    {\"Command\":\"Del\",\"TableName\":\"posdi\",\"Data\":[{\"COMPANY\":\"" +
                company + "\",\"SHOPID\":\"" +
                shopId + "\",\n" +
                "\"CREATOR\":\"admin\",\"DI001\":\"" +

                adapter.info?.getDI001() + "\"}]}\n    "
    }

    /**
     * Fetches every classification row of the company and shop; both the label and the tree use
     * this result.
     */
    fun classifyDataJson() : Observable<BasePojo<Classify>> {
       return HTTPUtil.c3(mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        ),
                object : TypeToken<BasePojo<Classify>>() {}.type
        )
    }

    fun showTasteClassifyData()
    {
        classifyDataJson().IOsubscribe(Consumer {
            classifyData ->
            val classifyList = classifyData.dataSet.table
            val taste = tasteInfo?.getDC003() ?: throw NullPointerException()
            // Names are appended in the order of classifyList, not DC003, and the break lists each
            // row at most once. For example, DC003 "01;03;" with rows 01 Hot, 02 Mild, 03 Cold
            // gives "可使用分类：Hot;Cold;".
            val classify = taste.split(";") //选中节点的分类编号集合
            tasteClassifyName = "可使用分类："
            classifyList.forEach {
                tree ->
                for (cy in classify) {
                    if(cy.equals(tree.ClassifyNo))
                    {
                        tasteClassifyName += "${tree.ClassifyName};"
                        break
                    }
                }
            }
            tv_taste_classify.text = tasteClassifyName
        }
        )
    }

    fun loadClassifyData(lin: ViewGroup) {

        classifyDataJson().IOsubscribe(Consumer {
            classifyData ->
            val classifyNodes = TreeNode.root()
            val classifyList = classifyData.dataSet.table
            val nodeMap = HashMap<String, TreeNode>()
            // Rows are linked in one pass, so a child attaches only if its parent row came
            // earlier. A row whose ParentNo is not yet in nodeMap stays out of the tree, though
            // its own later children can still attach to it.
            classifyList.forEach {
                val currentNode = TreeNode(it)
                val parentNode = it.ParentNo
                if (parentNode == "") { // 分类根节点0
                    currentNode.level = 0
                    classifyNodes.addChild(currentNode)
                }
                else {
                    val node = nodeMap[parentNode]
                    if (node != null) {
                        node.addChild(currentNode)
                        currentNode.parent = node
                        currentNode.level = node.level + 1
                    }
                }

                // A duplicate ClassifyNo replaces the earlier map entry for any children that
                // follow.
                nodeMap[it.ClassifyNo] = currentNode
            }

            // 加载treeView
            treeView = ClassifyTreeView(classifyNodes, this, MultipleChoiceViewFactory())
            lin.addView(treeView!!.getView())
        }
        )


    }

    fun createClassifyDialog()
    {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_classify_pm,null)
        builder.setView(view)
        // Looked up on first access, which loadClassifyData triggers immediately.
        val linClassify: LinearLayout by lazy { view.findViewById<LinearLayout>(R.id.lin_classify_pm) }
        val btnConfirmClassify: Button by lazy { view.findViewById<Button>(R.id.btn_confirm_classify) }
        loadClassifyData(linClassify)
        val dialog = builder.create()
        dialog.show()
        val window = dialog.window
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽高可设置具体大小
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        // Converts 40 dp into a fraction of the screen: density 2.0 and a 1600 px height give 80 /
        // 1600 = 0.05.
        wlp.verticalMargin = 40.0f * resources.displayMetrics.density / resources.displayMetrics.heightPixels //设置屏幕高度边距比
        wlp.horizontalMargin = 40.0f * resources.displayMetrics.density / resources.displayMetrics.widthPixels
        dialog.window.attributes = wlp
        // Rebuilds tasteClassifyNo from scratch and saves it even with no selection, which stores
        // an empty DC003.
        btnConfirmClassify.onClick {
            var classify : Classify?
            if (treeView != null) {
                val selectNodes = treeView!!.getSelectedNodes()
                tasteClassifyNo = ""
                if (selectNodes != null && selectNodes.size != 0) {
                    selectNodes.forEach {
                        classify = it.getValue() as Classify
                        tasteClassifyNo += "${classify!!.ClassifyNo};"
                    }
                }
                addTasteClassify()
                dialog.dismiss()
            }
        }
    }

    /**
     * Edit command for the entry row; it resends DC001 and DC002 along with the new DC003 list.
     */
    fun addTasteClassifyJson(): String {
        return "\n    {\"Command\":\"Edit\",\"TableName\":\"posdc\",\"Data\":[{\"COMPANY\":\"" +
                company+ "\",\"SHOPID\":\"" +
                shopId+ "\",\n" +
                "\"CREATOR\":\"admin\",\"DC001\":\"" +
                tasteInfo?.getDC001()+ "\",\"DC002\":\"" +
                tasteInfo?.getDC002()+ "\",\"DC003\":\"" +
                tasteClassifyNo + "\"}]}\n    "
    }

    fun addTasteClassify()
    {
        Log.e("==addTasteClassifyJson", addTasteClassifyJson())
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to addTasteClassifyJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer {
            if (it == "OK")
            {
                shortToast(this, "操作成功")
                // Refetches the entry so the label reflects the DC003 just saved.
                getTasteData()
                classifyDialog?.dismiss()
            }
            else{
                shortToast(this,"操作失败,请稍后再试")
            }
        })
    }

    /**
     * Same condition scheme as tasteDetailData, but filtered on DC001 in posdc.
     */
    fun tasteData() : Observable<BasePojo<CommodityTasteInfo>> {
        return  HTTPUtil.c3(mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "posdc",
                "SelectField" to "*",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$DC001\$=\$${tasteInfo?.getDC001()}",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        ),
                object : TypeToken<BasePojo<CommodityTasteInfo>>() {}.type
        )
    }

    fun getTasteData()
    {
        tasteData().IOsubscribe(Consumer {
            // Takes the first returned row as the new entry, then rebuilds the label from its
            // DC003.
            dataSet -> tasteInfo = dataSet.dataSet.table[0]
            showTasteClassifyData()
        })
    }


}
