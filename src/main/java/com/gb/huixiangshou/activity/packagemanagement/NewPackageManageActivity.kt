/*
 * Shows the shop's package products in a three-column grid and lets the user add, edit and delete
 * them. `loadData` fetches the products and hands the adapter the list with one default
 * `PackageInfo` appended; the adapter's three callbacks lead to the add dialog, the edit screen
 * and the delete confirmation. Adding goes through two dialogs: the add dialog collects a name,
 * and its classify field opens a tree dialog whose confirmed node is stored in `data`. `post` then
 * builds an Add command from `data`, the name and the shop keys, and reloads the list on success.
 * The dialog, input views, tree view and chosen classify are shared fields set by these steps in
 * that order.
 */
package com.gb.huixiangshou.activity.packagemanagement

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.PackageManagerAdapter
import com.gb.huixiangshou.adapter.classify.ClassifyNodeViewFactory
import com.gb.huixiangshou.adapter.classify.ClassifyTreeView
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.PackageInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.texy.treeview.TreeNode

@Suppress("DEPRECATION")
class NewPackageManageActivity : BaseActivity() {
    /**
     * Holds the latest add dialog so `post` can dismiss it after a successful save.
     */
    var dialog: AlertDialog? = null
    /**
     * Set each time `createAddDialog` inflates a new layout; `post` reads the product name from
     * it.
     */
    var productName: EditText? = null
    var classify: TextView? = null
    /**
     * Replaced on every classify fetch; until the new fetch completes it still points at the
     * previous tree, or is null the first time.
     */
    var treeView: ClassifyTreeView? = null

    /**
     * Both shop keys are read from preferences on first use and kept for the activity's lifetime.
     */
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }
    /**
     * The three lambdas are the adapter's add, edit and delete actions; edit and delete then read
     * `adapter.info` to learn which item was picked.
     */
    private val adapter: PackageManagerAdapter by lazy {
        PackageManagerAdapter({ createAddDialog() }, { setInfo() }, { deletePackage() })
    }

    override fun viewId(): Int {
        return R.layout.activity_new_package_manage
    }


    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "套餐管理"
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        val grid = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_package_manager).layoutManager = grid
        findViewById<RecyclerView>(R.id.rv_package_manager).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_package_manager).adapter = adapter

        val s = Build.SERIAL
    }

    private fun packageData(): Observable<BasePojo<PackageInfo>> {
        // Left-joins products to BOM heads on company, shop and product number, so `bom` carries
        // the matching BOM product number when one exists; only rows with Property C in this shop
        // are returned.
        return HTTPUtil.c3(generateC3(
                table =
                "INV_Product[A]||" +
                        "BOM_HeadProduct[B]{left(A.company=B.company " +
                        "and a.shopid=b.shopid and a.productno=b.productno)}",
                fields = "A.*,B.ProductNo as bom",
                condition = "A.Property\$=\$C\$AND\$A.SHOPID\$=\$$shopId"),
                object : TypeToken<BasePojo<PackageInfo>>() {}.type)
    }

    override fun loadData() {
        super.loadData()
        packageData().IOsubscribe(Consumer {
            // One default `PackageInfo` goes after the fetched items; on error the grid shows only
            // that single item.
            val list = it.dataSet.table as ArrayList
            list.add(PackageInfo())
            adapter.setData(list)
        },Consumer {
            val list = arrayListOf<PackageInfo>()
            list.add(PackageInfo())
            adapter.setData(list)
        })
    }


    /**
     * Each call inflates fresh views and overwrites `classify`, `productName` and `dialog`, so
     * later steps work on the most recently opened dialog.
     */
    fun createAddDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_package, null)
        builder.setView(view)
        classify = view.findViewById<View>(R.id.tv_classify_dialog) as TextView
        productName = view.findViewById<View>(R.id.dialog_add_package_name) as EditText
        val button = view.findViewById<View>(R.id.dialog_add_package_post) as Button
        classify!!.onClick {
            createClassifyDialog()
        }
        button.onClick {
            // Saving needs both a typed name and a classify chosen in the tree dialog; otherwise a
            // toast asks for the missing details.
            if (!TextUtils.isEmpty(productName?.text) && !TextUtils.isEmpty(classify?.text)) {
                // `post` runs in the subscriber of a one-item Observable rather than directly in
                // the click handler.
                Observable.just("").subscribeOn(Schedulers.computation()).IOsubscribe(Consumer {
                    post()
                })
            } else {
                shortToast(this, "请完善相关资料")
            }
        }
        dialog = builder.create()
        dialog?.show()
    }


    fun fetchClassifyList(): Observable<BasePojo<Classify>> {
        return HTTPUtil.c3(mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "Inv_Classify",
                "SelectField" to "ClassifyNo,ClassifyName,ParentNo,ClassifyType,Status",
                "Condition" to "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId",
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        ), object : TypeToken<BasePojo<Classify>>() {}.type)
    }
    private var data: Classify? = null
    /**
     * Builds the tree asynchronously and adds its view to `lin` only when the response arrives.
     */
    fun loadClassifyData(lin: ViewGroup) {
        fetchClassifyList().IOsubscribe(Consumer {
            val list = it.dataSet.table
            val root = TreeNode.root()
            val map = hashMapOf<String, TreeNode>()
            // Build the classify tree: nodes without parent go under the root, others under their parent
            for (classify in list) {
                val node = TreeNode(classify)
                if (classify.ParentNo == "") {
                    node.level = 0
                    root.addChild(node)
                } else {
                    // The parent is looked up only among items already seen, so a child listed
                    // before its parent, or with an unknown parent, is left out of the tree.
                    val parent = map[classify.ParentNo]
                    if (parent != null) {
                        parent.addChild(node)
                        node.parent = parent
                        node.level = parent.level + 1
                    }
                }
                // Every item is registered by its number, including orphans, so their own children
                // can still attach to them.
                map[classify.ClassifyNo] = node
            }
            treeView = ClassifyTreeView(root, this, ClassifyNodeViewFactory())
            lin.addView(treeView!!.view)
        })
    }


    @SuppressLint("ViewInflate")
    fun createClassifyDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_classify_pm, null)
        builder.setView(view)
        val lin = view.findViewById<View>(R.id.lin_classify_pm) as LinearLayout
        loadClassifyData(lin)
        val dialog = builder.create()
        dialog.show()
        val params = dialog.window.attributes
        params.gravity = Gravity.CENTER
        // -1 is match-parent, so the dialog fills the window apart from the margins set below.
        params.width = -1//宽度
        params.height = -1//高度
        // Margins are fractions of the screen: 40 dp in pixels divided by the screen size, e.g.
        // density 2 and height 1920 gives 80 / 1920 ≈ 0.042.
        params.verticalMargin = 40f * resources.displayMetrics.density / resources.displayMetrics.heightPixels
        params.horizontalMargin = 40f * resources.displayMetrics.density / resources.displayMetrics.widthPixels
        dialog.window.attributes = params
        val btnConfirmClassify = view.findViewById<View>(R.id.btn_confirm_classify) as Button
        btnConfirmClassify.onClick {
            // If the tree has not been built yet, the click does nothing and the dialog stays
            // open.
            treeView?.let {
                val list = it.selectedNodes
                if (list != null && list.size != 0) {
                    val node = list.firstOrNull()
                    // Only the first selected node is used; its `Classify` becomes `data` for
                    // `postJson`, and its name fills the add dialog's field.
                    data = node?.value as Classify
                    classify!!.text = data!!.ClassifyName
                }
                dialog.dismiss()
            }
        }
    }


    /**
     * Wraps `value.toString()` in a JSON string literal, escaping quotes, so `a"b` becomes
     * `"a\"b"`; a null value becomes the quoted text `"null"`.
     */
    private fun jsonString(value: Any?): String = JsonPrimitive(value.toString()).toString()

    /**
     * The Add command takes company, shop, typed name and the chosen classify number; when no
     * classify has been chosen, the fallback at the end is returned.
     */
    private fun postJson(): String {
        data?.let {
            return "\n" +
                    "    {\"Command\":\"Add\",\"TableName\":\"Inv_Product\",\"Data\":[{\"COMPANY\":" + jsonString(company) +
                    ",\"SHOPID\":" + jsonString(shopId) + "," + "\n" +
                    "\"CREATOR\":\"admin\",\"ProductName\":" + jsonString(productName?.text) +
                    ",\"Property\":\"C\",\"Classify_2\":" + jsonString(it.ClassifyNo) + "}]}\n" +
                    "    "
        }
        return ""
    }

    /**
     * `postJson` is built twice, once for the log and once for the request, both from the same
     * current field values.
     */
    private fun post() {
        Log.e("postJson", postJson())
        HTTPUtil.c3(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
        )).IOsubscribe(Consumer {
            if (it == "OK") {
                shortToast(this, "操作成功")
                // Calling `onRestart` here reloads the product list through `loadData`.
                onRestart()
                dialog?.dismiss()
            } else
                shortToast(this, "操作失败,请稍后再试")
        })
    }

    /**
     * Refreshes the grid whenever the activity comes back, such as after returning from the edit
     * screen.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    /**
     * Passes the item picked in the adapter to `NewCreatePackageActivity` as the serializable
     * extra `info`; nothing happens if none is picked.
     */
    fun setInfo() {
        if (adapter.info != null) {
            val intent = Intent(this, NewCreatePackageActivity::class.java)
            val b = Bundle()
            b.putSerializable("info", adapter.info)
            intent.putExtras(b)
            startActivity(intent)
        }

    }

    /**
     * The delete request runs only from the confirmation dialog; on success the list reloads,
     * otherwise the server's reply is shown as the toast text.
     */
    fun deletePackage() {
        if (adapter.info != null) {
            Log.e("delJson", delJson())
            android.app.AlertDialog.Builder(this).setTitle("确认删除").setMessage("要删除此商品？")
                    .setNegativeButton("确定") { _, _ ->
                        cC_CUD(delJson(), success = {
                            if (it == "OK") {
                                loadData()
                                shortToast(this, "删除成功")
                            } else shortToast(this, it)
                        })
                    }
                    .setNeutralButton("取消") { _: DialogInterface, _: Int ->
                    }.show()

        }
    }

    /**
     * Identifies the row by the picked item's product number, name and classify, plus the shop
     * keys, inside a Del command on `Inv_Product`.
     */
    private fun delJson(): String {
        return "\n" +
                "    {\"Command\":\"Del\",\"TableName\":\"Inv_Product\",\"Data\":[{\"COMPANY\":" + jsonString(company) +
                ",\"SHOPID\":" + jsonString(shopId) + "," + "\n" +
                "\"CREATOR\":\"admin\",\"ProductName\":" + jsonString(adapter.info?.productName) + ",\"ProductNo\":" + jsonString(adapter.info?.productNo) +
                ",\"Property\":\"C\",\"Classify_2\":" + jsonString(adapter.info?.classify_2) + "}]}\n" +
                "    "
    }
}
