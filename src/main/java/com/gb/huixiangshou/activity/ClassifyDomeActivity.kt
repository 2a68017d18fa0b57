/*
 * Shows the shop's product classifications as a tree and lets the user return, edit, add under or
 * delete the selected one. loadData fetches the rows for the stored company and shop, links them
 * into TreeNodes by ParentNo, and adds the resulting tree view to lin_classify. The finish, edit,
 * delete and add actions all read the current choice through selectClassify. After a successful
 * delete, and whenever the activity restarts, the container is emptied and loadData runs again, so
 * the tree is rebuilt rather than updated in place.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ClassifyListAdapter
import com.gb.huixiangshou.adapter.classify.ClassifyNodeViewFactory
import com.gb.huixiangshou.adapter.classify.ClassifyTreeView
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_classify_dome.*
import me.texy.treeview.TreeNode
import org.w3c.dom.Node
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class ClassifyDomeActivity : BaseActivity() {
    /**
     * Read from preferences once, on first use, with an empty string when the key is missing; both
     * values feed the query condition and the delete payload.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    internal var num : Int = 0
    var classify: Classify? = null
    private val adapter by lazy { ClassifyListAdapter() }
    var treeView: ClassifyTreeView? = null
    override fun viewId() = R.layout.activity_classify_dome

    var mDatas: MutableList<Node> = ArrayList<Node>()

     override fun initViews(savedInstanceState: Bundle?){
        super.initViews(savedInstanceState)
        head_title.text= "商品大类列表"
        head_navigation.onClick {
             finish()
        }
        head_finish.visibility=View.VISIBLE
        head_finish.onClick {

             // Callers launched with tag CommodityManagerActivity get result code 7, all others
             // get 6; "data" holds the selected Classify, or null when nothing is selected.
             if(intent.getStringExtra("tag")=="CommodityManagerActivity"){
                 val bundle = Bundle().apply { putSerializable("data", selectClassify() as Serializable?) }
                 setResult(7,Intent().putExtras(bundle))
                 finish()
             }else{

                 val bundle = Bundle().apply { putSerializable("data", selectClassify() as Serializable?) }
                 setResult(6,Intent().putExtras(bundle))
                 finish()
             }
        }
        classify_edits.onClick {
             selectClassify()?.let { it1 ->
                 val intent = Intent(this@ClassifyDomeActivity, NewClassifyActivity::class.java)
                 val bundle = Bundle().apply { putSerializable("data", it1 as Serializable) }
                 intent.putExtra("command", "Edit")
                 intent.putExtras(bundle)
                 startActivity(intent)
             }?: shortToast("请选择分类")
        }
        classify_deletes.onClick {
            selectClassify()?.let {
                Log.e("delJson",delJson())
                AlertDialog.Builder(this@ClassifyDomeActivity)
                        .setTitle("确认删除")
                        .setMessage("要删除此商品？")
                        .setNegativeButton("确定") { _, _ ->
                            cC_CUD(delJson(), success = { result ->
                                if (result == "OK") {
                                    // The old tree view must be removed before loadData adds a new
                                    // one, otherwise both trees would stack inside lin_classify.
                                    lin_classify.removeAllViews()
                                    loadData()
                                    shortToast("删除成功")
                                } else {
                                    shortToast(result)
                                }
                            })
                        }
                        .setNeutralButton("取消") { _, _ ->
                        }
                        .show()
            }?:shortToast("请选择分类")
        }

        classify_addeds.onClick {
            // With a selection, the "Add" command carries the selected Classify; without one,
            // "AddS" is sent with no data.
            selectClassify()?.let {
                 val intent = Intent(this@ClassifyDomeActivity, NewClassifyActivity::class.java)
                 val bundle = Bundle().apply { putSerializable("data", it as Serializable) }
                 intent.putExtra("command", "Add")
                 intent.putExtras(bundle)
                 startActivity(intent)
             } ?: run {
                 val intent = Intent(this@ClassifyDomeActivity, NewClassifyActivity::class.java)
                 intent.putExtra("command", "AddS")
                 startActivity(intent)
             }

        }
    }

    /**
     * Only called inside selectClassify()?.let blocks, because the cast throws when nothing is
     * selected.
     */
    fun delJson() :String{
        val classify = selectClassify() as Classify
        val json="""
        {"Command":"Del","TableName":"Inv_Classify","Data":[{"ClassifyType":"${classify.ClassifyType}",
        "COMPANY":"$company","SHOPID":"$shopId","ClassifyName":"${classify.ClassifyName}",
        "ClassifyNo":"${classify.ClassifyNo}","Status":"${classify.Status}"}]}
        """
        return json
    }

    /**
     * Rebuilding here shows changes made in NewClassifyActivity once the user comes back.
     */
    override fun onRestart() {
        super.onRestart()

        lin_classify.removeAllViews()
        loadData()
    }

    //查询
    fun fetchClassifyList() : Observable<BasePojo<Classify>> {
        // The condition joins field, operator and value with literal $ signs, so company c1 and
        // shop s1 give COMPANY$=$c1$AND$SHOPID$=$s1.
        return  HTTPUtil.c3(mapOf("Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        ), (object : TypeToken<BasePojo<Classify>>() {}).type)

    }


    override fun loadData() {
        super.loadData()
        fetchClassifyList().IOsubscribe(Consumer {
            val table = it.dataSet.table
            var rootNode = TreeNode.root()
            var map = HashMap<String,TreeNode>()

            // Rows are handled in server order, and a child attaches only if its parent's
            // ClassifyNo came earlier. For rows A (no parent) then B (parent A), B becomes level 1
            // under A. If B came first, the map lookup returns null and B is left out of the tree.
            for (classify in table){
                val node= TreeNode(classify)
                // An empty ParentNo marks a top-level node at level 0.
                if (classify.ParentNo == "") {
                                node.level = 0
                                rootNode.addChild(node)
                            } else {
                                map.get(classify.ParentNo)?.let {
                                    it.addChild(node)
                                    node.parent = it
                                    node.level = it.level +1
                                }
                            }

                // Every node is registered, including ones that were never attached; a repeated
                // ClassifyNo replaces the earlier entry.
                map.put(classify.ClassifyNo, node)
            }
            treeView= ClassifyTreeView(rootNode, this@ClassifyDomeActivity, ClassifyNodeViewFactory())
            var view: View? =treeView?.view
            lin_classify.addView(view)


        })

    }

     /**
      * Returns the value of the first selected node, or null when the tree is not built yet or the
      * selection is empty.
      */
     fun selectClassify() : Classify? {

        val selectedNodes =  treeView?.selectedNodes?.takeIf { it!=null&&it.isNotEmpty()}?.run {
            val first = firstOrNull()?.value as Classify
            first
        }
        return selectedNodes
    }

}
