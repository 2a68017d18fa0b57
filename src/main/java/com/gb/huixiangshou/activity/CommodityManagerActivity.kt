/*
 * Lists a shop's products page by page from a server query and narrows them by search text or by a
 * chosen classify number. The "action" extra picks the mode: edit, delete and add; a mode with the
 * control bar hidden; or picking one product and handing it back as the activity result.
 * getShopData builds a "$"-separated condition string and sends the request. It parses the reply
 * with Gson, passes the page, table and allList to refreshLoad, and then gives allList to the
 * adapter. A three-row classify menu is built from one cached classify response: clickListener
 * tracks the selected position in each row, classifyList filters the cache by ParentNo, and
 * generateViews fills the row.
 */
package com.gb.huixiangshou.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.CommodityListAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.batePop
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.Inv_Product
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.CommonApi
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.handler.commodityByName
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_commodity_manager.*

class CommodityManagerActivity : BaseActivity() {
    // Log tag that commodity_OnError writes under.
    private val TAG = "AAAA"
    /** 分类第一排选中位置  */
    private var firstSelectedPos = -1
    /** 分类第二排选中位置  */
    private var secondSelectedPos = -1
    /** 分类第三排选中位置  */
    private var thirdselectedPos = -1
    // Classify number picked in ClassifyDomeActivity, cleared by "全部"; getShopData filters on it
    // only while the search box is blank.
    private var classifyNo = ""
    override fun viewId() = R.layout.activity_commodity_manager
    /**
     * 下拉框
     */
    var mCustomPopWindow: CustomPopWindow? = null
    // Set true in onActivityResult for request 10 / result 7 so that the next onRestart skips
    // loadData once; onRestart always clears it afterwards, so later restarts reload again.
    private var isBoolean = false
    override fun onRestart() {
        super.onRestart()
        if (!isBoolean) {
            loadData()
        }
        isBoolean = false
    }

    // While classify_select is selected, back closes the classify menu instead of leaving the
    // activity.
    override fun onBackPressed() {
        val tv = findViewById<TextView>(R.id.classify_select)
        if (tv.isSelected) {
            closeClassifyMenu()
        } else {
            super.onBackPressed()
        }
    }

    // Delivers the name search on the main thread to the same consumers as the classify query, so
    // the results replace the adapter's data.
    private fun search(search: String) {
        commodityByName(search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commodity_OnNext, commodity_OnError)
    }

    /**
     * 分类目录的选值
     * 0 1 2
     * 第一排 第二排 第三排
     */
    private val clickListener = View.OnClickListener { v ->
        val parent = v.parent as ViewGroup
        // The tag set in generateViews carries the Classify, whose order (0, 1 or 2) names the row
        // it sits in.
        val classify = v.tag as Classify
        // Position within its own row, compared against the stored position for that row.
        val i = parent.indexOfChild(v)
        var posSelected = when (classify.order) {
            0 -> firstSelectedPos
            1 -> secondSelectedPos
            else -> thirdselectedPos
        }
        // Tapping the item that is already selected does nothing, so the next row is not rebuilt
        // and no new query runs.
        if (i == posSelected) {
            return@OnClickListener
        }
        // posSelected is -1 when nothing in the row is selected yet; ViewGroup.getChildAt returns
        // null for that index, so the safe call skips it.
        parent.getChildAt(posSelected)?.isSelected = false
        v.isSelected = true
        // Row 0 fills row 1 and hides row 3, and row 1 fills row 2; both reset the positions below
        // them. A tap in row 2 loads that classify's products and closes the menu. For example,
        // tapping the second item of row 0 sets firstSelectedPos = 1 and calls classifyList(no,
        // 1), which rebuilds classify_list_second.
        when (classify.order) {
            0 -> {
                firstSelectedPos = i
                classifyList(classify.ClassifyNo, classify.order + 1)
                val tv = findViewById<LinearLayout>(R.id.classify_list_third)
                tv.visibility = View.GONE
                // Row 2 is not hidden here because classifyList clears and rebuilds it through
                // generateViews.
                thirdselectedPos = -1
                secondSelectedPos = -1
            }
            1 -> {
                secondSelectedPos = i
                classifyList(classify.ClassifyNo, classify.order + 1)
                thirdselectedPos = -1
            }
            else -> {
                thirdselectedPos = i
                commodityList(classify.ClassifyNo)
                closeClassifyMenu()
            }
        }
    }

    // Hides all three rows and resets every position to -1, so the next opening starts with
    // nothing highlighted.
    private fun closeClassifyMenu() {
        val tv = findViewById<LinearLayout>(R.id.classify_list_first)
        tv.visibility = View.GONE
        val tv2 = findViewById<LinearLayout>(R.id.classify_list_second)
        tv2.visibility = View.GONE
        val tv3 = findViewById<LinearLayout>(R.id.classify_list_third)
        tv3.visibility = View.GONE
        firstSelectedPos = -1
        thirdselectedPos = -1
        secondSelectedPos = -1
        val tv_01 = findViewById<TextView>(R.id.classify_select)
        tv_01.isSelected = false
    }

    // First successful classify response; every later row is filtered from it and it is never
    // refetched while the activity lives.
    private var cache: BasePojo<Classify>? = null

    // With a cached table, keeps only the children of parentNo and builds row `order` from them.
    // Without one, it fetches, stores the response and calls itself again, which then takes the
    // cached branch. onNext fires once per table entry, so the row is rebuilt that many times,
    // each time cleared first. An empty table emits nothing, and no row is built.
    private fun classifyList(parentNo: String, order: Int) {
        cache?.dataSet?.table?.let { table ->
            Observable.fromIterable(table)
                    .filter { it.ParentNo == parentNo }
                    .toList()
                    .subscribe({ generateViews(it, order) }, { LogUtil.e(it.toString()) })
            // Skips the network fetch when the cache already answers.
            return
        }
        CommonApi.classify(shopId)
                .flatMap {
                    // Stored before the entries are emitted, so the recursive call in subscribe
                    // finds the cache filled.
                    cache = it
                    Observable.fromIterable(it.dataSet.table)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ classifyList(parentNo, order) }, { LogUtil.e(it.toString()) })
    }

    // Product query by classify number, sharing the consumers that fill the adapter.
    private fun commodityList(classifyNo: String) {
        CommonApi.commodityByClassifyNo(classifyNo).subscribe(commodity_OnNext, commodity_OnError)
    }

    // Same as commodityList but through commodityByClassifyLY.
    private fun commodityListS(classifyNo: String) {
        CommonApi.commodityByClassifyLY(classifyNo).subscribe(commodity_OnNext, commodity_OnError)
    }

    // Replaces the adapter's data with the reply's table; nothing changes if the adapter is not a
    // CommodityListAdapter or the table is null. allList is left as it was.
    private val commodity_OnNext = Consumer<BasePojo<Inv_Product>> {
        val rv = commodity_list
        (rv.adapter as? CommodityListAdapter)?.let { adapter ->
            it?.dataSet?.table?.let { adapter.setData(it) }
        }
    }

    private val commodity_OnError = Consumer<Throwable> { e ->
        Log.e(TAG, e.message)
    }

    // Read from preferences with "" as default; company and shopId go into every product condition
    // and into the delete JSON.
    private val shopId by lazy { prefer.getString("shopid", "") }
    private val company by lazy { prefer.getString("company", "") }
    // "action" extra: both the header title and the mode chosen in initViews.
    private val case by lazy { intent.getStringExtra("action") }

    // Picks the row by order, with any value above 2 falling to the third row. It shows the row,
    // clears it and adds one TextView per classify, labelled from 1, e.g. "1." plus ClassifyName.
    private fun generateViews(classifyes: List<Classify>, order: Int) {
        val inflater = LayoutInflater.from(this@CommodityManagerActivity)
        val ll = when (order) {
            0 -> findViewById<LinearLayout>(R.id.classify_list_first)
            1 -> findViewById<LinearLayout>(R.id.classify_list_second)
            2 -> findViewById<LinearLayout>(R.id.classify_list_third)
            else -> findViewById<LinearLayout>(R.id.classify_list_third)
        }
        ll.visibility = View.VISIBLE
        ll.removeAllViews()
        for (i in 0 until classifyes.size) {
            val v = inflater.inflate(R.layout.item_classify, null)
            val tv = v as TextView
            val classify = classifyes[i]
            // Order is written onto the Classify object itself, and clickListener reads it back
            // from the tag.
            classify.order = order
            tv.text = (i + 1).toString() + "." + classify.ClassifyName
            tv.tag = classify
            tv.setOnClickListener(clickListener)

            ll.addView(tv)
        }
    }

    // Created on first use in initViews with the mode string, so case must already be readable
    // from the intent.
    private val adapter by lazy { CommodityListAdapter(R.layout.item_commodity1, case) }

    override fun initViews(savedInstanceState: Bundle?) {
        batePop(commodity_manager_search)
        // When the caller is "AddRequisitionActivity", the header button returns the selected
        // product's number, name, description and unit with result code 2.
        type = intent.getStringExtra("type")
        if (type == "AddRequisitionActivity") {
            head_finish.visibility = View.VISIBLE
            head_finish.setOnClickListener {
                hasCommodity()?.let {
                    val intent = Intent()
                    intent.putExtra("productNo", it.productNo)
                    intent.putExtra("productName", it.productName)
                    intent.putExtra("productDesc", it.productDesc)
                    intent.putExtra("unit", it.unit)
                    setResult(2, intent)
                    finish()
                }
            }
        }
        commodity_manager_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the editor action to its default handling after the
                // search starts.
                search(view.text.toString())
                return false
            }

        })
        //打开分类目录的点击事件
        classify_select.onClick {
            createAreaPopupWindow()
        }
        // Load-more asks getShopData for the page number the listener supplies.
        listener = object : RefreshLoadListener(refresh_commodity, commodity_list, true) {
            override fun onLoadMore(page: Int) {
                getShopData(page)
            }
        }
        commodity_list.layoutManager = LinearLayoutManager(this)
        commodity_list.adapter = adapter
        commodity_list.setHasFixedSize(true)

        commodity_manager_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法", "输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法", "开始输入")
            }

            // Each text change sends a page-0 request. Empty text goes through loadData; other
            // text goes straight to getShopData, which adds it as a LIKE filter.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法", "文字变化")
                if (s.toString() == "") {
                    loadData()
                } else {
                    getShopData(0)
                }
            }
        })


        classify_shade.onClick {
            // The shade closes the menu only while it is open, then hides itself.
            if (classify_select.isSelected) {
                closeClassifyMenu()
                classify_shade.visibility = View.GONE
            }
        }
        head_title.text = case
        head_navigation.onClick { finish() }
        // "商品管理" wires edit, delete and add. "超值商品管理" hides the control bar and sets an empty
        // row-click handler. Any other value turns the header button into a picker that returns
        // the chosen product with result code 0.
        when (case) {
            "商品管理" -> {
                commodity_edit.onClick {
                    hasCommodity()?.let {
                        val intent = Intent(this, NewlyAddedCommodityActivity::class.java)
                        intent.putExtra("command", "Edit")
                        val bundle = Bundle()
                        bundle.putSerializable("commodity", it)
                        intent.putExtras(bundle)
                        Log.e("=====", it?.isUpDown.toString())
                        Log.e("=====", it?.isWeigh.toString())
                        Log.e("=====", it?.isHotGoods.toString())
                        Log.e("=====", it?.property.toString())

                        startActivity(intent)
                    }

                }
                // Needs a selected product; the "确定" button, set as the negative button, runs
                // delJsonPost.
                commodity_delete.onClick {
                    hasCommodity()?.let {
                        AlertDialog.Builder(this@CommodityManagerActivity)
                                .setTitle("确认删除")
                                .setMessage("要删除此商品？")
                                .setNegativeButton("确定") { dialog, which ->
                                    Log.e("=====", delJson())

                                    shortToast("删除")
                                    delJsonPost()
                                }.setNeutralButton("取消") { dialog, which ->

                                }
                                .show()
                    }
                }
                commodity_added.onClick {
                    val intent = Intent(this, NewlyAddedCommodityActivity::class.java)
                    intent.putExtra("command", "Add")

                    startActivity(intent)
                }
            }
            "超值商品管理" -> {
                commodity_manager_title3.text = "是否上架"
                commodity_manager_control.visibility= View.GONE
                control_divider.visibility=View.GONE
                (commodity_list.adapter as CommodityListAdapter).onClick = { _, commodity ->

                }


            }
            else -> {

                head_finish.visibility = View.VISIBLE
                head_finish.text = "确认选择"
                commodity_manager_control.visibility= View.GONE
                control_divider.visibility=View.GONE
                head_finish.onClick {
                    (commodity_list.adapter as CommodityListAdapter).let {
                        // selectedPos of -1 means no row is chosen; then a toast is shown and the
                        // activity stays open.
                        if (it.selectedPos != -1) {
                            val commodity = it.data[it.selectedPos]
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putSerializable("commodity", commodity)
                            intent.putExtras(bundle)
                            setResult(0,intent)
                            finish()
                        } else{
                            longToast("还未选择商品")
                        }
                    }
                }
            }
        }

    }


    /**
     * 已选中的商品
     */
    fun hasCommodity(): Inv_Product? {
        // Shows a toast and returns null when nothing is selected; the callers wrap it in ?.let,
        // so they do nothing in that case.
        val adapter = (commodity_list.adapter) as CommodityListAdapter
        if (adapter.selectedPos == -1) {
            Toast.makeText(this, "还未选择商品", Toast.LENGTH_SHORT)
                .show()
            return null
        }
        return adapter.data[adapter.selectedPos]
    }

    // After the base class's loadData, reloads from page 0 with the current search text or
    // classifyNo.
    override fun loadData() {
        super.loadData()
        getShopData(0)
    }


    // Page results gathered through refreshLoad; the adapter is always given this same list.
    private val allList = arrayListOf<Inv_Product>()
    private var listener: RefreshLoadListener? = null
    fun getShopData(page: Int) {
        val pbg = progressAlert("", "查询中")
        // Clauses are joined with "$" and filter on company, shopId and a Property other than C.
        // Search text wins over classifyNo and has "$" stripped so it cannot split the format; for
        // example "milk" appends "$AND$A.ProductName$LIKE$%milk%".
        var condition = "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId\$AND\$isnull(A.Property,'')\$<>\$C"
        if (commodity_manager_search.text.toString().trim() != "") {
            condition += "\$AND\$A.ProductName\$LIKE\$%${commodity_manager_search.text.toString().trim().replace("$", "")}%"

        } else if (classifyNo.trim() != "") {
            // Only when the search box is blank does a non-blank classifyNo rebuild the condition
            // with a Classify_2 filter.
            condition = "A.COMPANY\$=\$$company\$AND\$A.SHOPID\$=\$$shopId\$AND\$isnull(A.Property,'')\$<>\$C\$AND\$A.Classify_2\$=\$$classifyNo"
        }
        Log.v("====", "inv_product[A]||Inv_Classify[B]{ left (A.company=B.company and A.shopid=B.shopid and A.Classify_2=B.ClassifyNo)}")
        Log.v("====", condition)
        HTTPUtil.request("SystemCommService", "GetCommSelectDataInfo4", mapOf(
                "Method" to "GetCommSelectDataInfo4"
                , "FromTableName" to "inv_product[A]||Inv_Classify[B]{ left (A.company=B.company and A.shopid=B.shopid and A.Classify_2=B.ClassifyNo)}"
                , "SelectField" to "A.*,B.ClassifyNo,B.ClassifyName,B.ParentNo,B.ClassifyType"
                , "Condition" to condition
                , "SelectOrderBy" to "A.productno"
                , "Page" to page.toString()
                , "PageSize" to Constant.PAGE_SIZE
                , "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe({
                    pbg.dismiss()
                    // Parses the reply into BasePojo<Inv_Product>; refreshLoad then merges the
                    // page into allList before the adapter shows it.
                    val datas: BasePojo<Inv_Product> = Gson().fromJson(it, object : TypeToken<BasePojo<Inv_Product>>() {}.type)
                    val table = datas.dataSet.table
                    refreshLoad(page, refresh_commodity, commodity_img, table, allList, true)
                    adapter.setData(allList)
                }, {
                    // Any failure is shown as "暂无数据" and the progress dialog is closed.
                    shortToast("暂无数据").apply {
                        pbg.dismiss()
                    }
                }
                )
    }

    // Posts the Del command built by delJson; a reply of exactly "OK" reloads page 0, and any
    // other reply only shows a failure toast.
    fun delJsonPost() {
        val pbg = progressAlert("", "正在提交数据")
        Log.e("postString", "${delJson()}")
        HTTPUtil.postParams(
                mapOf("Method" to "DataProcess_New"
                        , "strJson" to delJson()
                        , "bPhoto" to ""
                        , "CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe({
                    pbg.dismiss()
                    if (it == "OK") {
                        shortToast("操作成功")
                        loadData()
                    } else {
                        shortToast("操作失败,请稍后再试")

                    }
                })
    }

    // Builds one-row Del JSON from the selected product, with every value passed through jsonStr.
    // With no selection each field becomes the text "null", because null.toString() is "null".
    internal fun delJson(): String {
        val d = hasCommodity()
        val Classify = d?.classify_2
        val prodName = d?.productName
        val bar = d?.upC_BarCode
        val unit = d?.unit
        val iup = d?.isUpDown
        val iwi = d?.isWeigh
        val rp = d?.retailPrice
        val no = d?.productNo
        //表的名 商品名(用于删除)
        return """
    {"Command":"Del","TableName":"INV_Product","Data":[{"COMPANY":${jsonStr(company)},"SHOPID":${jsonStr(shopId)},"CREATOR":""
    ,"Classify_2":${jsonStr(Classify)},"ProductName":${jsonStr(prodName)},"UPC_BarCode":${jsonStr(bar)},"Unit":${jsonStr(unit)}
    ,"IsUpDown":${jsonStr(iup)},"IsWeigh":${jsonStr(iwi)},"RetailPrice":${jsonStr(rp)},"ProductDesc":"详细说明","ProductNo":${jsonStr(no)}}]}
"""
    }


    // Converts the value to a string and lets Gson quote and escape it, so numbers and booleans
    // are sent as strings, e.g. true as "true".
    private fun jsonStr(v: Any?): String = Gson().toJson(v.toString())

    // Caller tag read from the "type" extra in initViews.
    var type = ""

    @SuppressLint("NewApi", "InflateParams")
    fun createAreaPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_commodity_manager, null)
        val all = contentView.findViewById<TextView>(R.id.pop_commodity_all)
        val other = contentView.findViewById<TextView>(R.id.pop_commodity_other)
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(classify_select.width * 2, -2)
                .create()
                .showAsDropDown(classify_select, 0, 20)
        all.onClick {
            mCustomPopWindow?.dissmiss()
            val tvall = findViewById<TextView>(R.id.classify_select)
            tvall.text = "全部"
            classifyNo = ""
            loadData()
        }

        other.onClick {
            mCustomPopWindow?.dissmiss()
            val i = Intent(this@CommodityManagerActivity, ClassifyDomeActivity::class.java)
            i.putExtra("tag", "CommodityManagerActivity")
            startActivityForResult(i, 10)
        }
    }

    // For request 10 with result 7, reads the Classify stored under "data", sets classifyNo and
    // the label, and reloads page 0; it also sets isBoolean so that the next onRestart does not
    // load again.
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data:  Intent?) {
        super.onActivityResult(requestCode, resultCode,data)
        Log.e("======","onActivityResult")
        if (requestCode == 10 && resultCode == 7) {
            isBoolean = true
            data?.apply {
                val resultData = this.extras.getSerializable("data") as Classify
                classifyNo = resultData.ClassifyNo
                val tv = findViewById<TextView>(R.id.classify_select)
                tv.text = resultData.ClassifyName
                getShopData(0)
            }
        }
    }
}
