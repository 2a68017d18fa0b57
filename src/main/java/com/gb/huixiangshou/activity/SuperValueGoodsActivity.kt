/*
 * Lists exchangeable mall products in a RecyclerView and lets the user narrow them by product name
 * or by category. Each of the three loaders builds a filter string from the company and shop id
 * read from preferences, then passes it through generateC3 and HTTPUtil.c3. Every result either
 * fills the adapter and hides the empty-state image, or clears the list and shows that image.
 * Typing in the box runs a name search, and clearing the box or picking "全部" reloads everything.
 * The other popup entry opens a category picker, and its result runs a category query.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.SuperValueGoodsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.INV_MallProduct
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_super_value_goods.*
import kotlin.LazyThreadSafetyMode

class SuperValueGoodsActivity :BaseActivity(){
    override fun viewId(): Int {
        return R.layout.activity_super_value_goods
    }
    /**
     * Built on first access, from initViews. The adapter's click callback routes to setIntent.
     */
    internal val adapter by lazy {
        SuperValueGoodsAdapter {
            setIntent()
        }
    }

    /**
     * Opens product details only when adapter.info is non-null. The product is passed as a
     * Serializable extra under "info".
     */
    fun setIntent(){
         if (adapter.info != null){
             val intent = Intent(this,ProductDetailsActivity::class.java)
             val bundle = Bundle()
             bundle.putSerializable("info",adapter.info)
             intent.putExtras(bundle)
             startActivity(intent)
         }
    }

    /**
     * Reloads the full list each time the activity comes back from being stopped, for example
     * after returning from the details screen.
     */
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.onClick { finish() }
        head_title.text = "超值兑换"
        super_value_goods_select.onClick {
            createAreaPopupWindow()
        }
        val manager = LinearLayoutManager(this)
        rv_super_value_goods.layoutManager = manager
        rv_super_value_goods.adapter = adapter
        rv_super_value_goods.setHasFixedSize(true)
        super_value_goods_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法","输入结束")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("输入过程中执行该方法","开始输入")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("输入过程中执行该方法","文字变化")
                // An empty box falls back to the unfiltered list instead of sending a LIKE query
                // with an empty pattern.
                if(s.toString() == ""){
                    loadData()
                }else {
                    val text = s.toString()
                    // Each reply is dropped if the box no longer holds the text it was requested
                    // for, so a slow reply to older input cannot overwrite newer results.
                    searchProductsByName(text).IOsubscribe(Consumer {pojo ->
                        if (super_value_goods_search.text.toString() != text) return@Consumer
                        super_value_goods_img.visibility = View.GONE
                        adapter.setData(pojo.dataSet.table)
                    }, Consumer {err ->
                        if (super_value_goods_search.text.toString() != text) return@Consumer
                        val list = arrayListOf<INV_MallProduct>()
                        adapter.setData(list)
                        super_value_goods_img.visibility = View.VISIBLE
                    })
                }
            }

        })
    }



    /**
     * Loads every product for this company and shop. On success it shows the rows, and on any
     * error it shows an empty list with the placeholder image.
     */
    override fun loadData() {
        super.loadData()
        loadAllProducts().IOsubscribe(Consumer {pojo ->
            super_value_goods_img.visibility = View.GONE
            adapter.setData(pojo.dataSet.table)
        }, Consumer {err ->
            val list = arrayListOf<INV_MallProduct>()
            adapter.setData(list)
            super_value_goods_img.visibility = View.VISIBLE
        })
    }

    /**
     * Read once on first use and then cached. NONE mode assumes main-thread access only. A missing
     * key yields an empty string.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("company","")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer().getString("shopid","")
    }
    /**
     * Holds the most recently built popup, so the item click handlers can dismiss it.
     */
    var mCustomPopWindow: CustomPopWindow? = null

    /**
     * Builds a new popup on every tap, sized to twice the selector's width (a 150px selector gives
     * a 300px popup) and dropped 20px below it.
     */
    fun createAreaPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_commodity_manager, null)
        val pop_commodity_all = contentView.findViewById<View>(R.id.pop_commodity_all) as TextView
        val pop_commodity_other = contentView.findViewById<View>(R.id.pop_commodity_other) as TextView
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(super_value_goods_select.width*2, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(super_value_goods_select, 0, 20)

        pop_commodity_all.onClick {
            mCustomPopWindow?.dissmiss()
            super_value_goods_select.text = "全部"
            loadData()
        }
        pop_commodity_other.onClick {
            mCustomPopWindow?.dissmiss()
            val intent2 = Intent(this@SuperValueGoodsActivity,ClassifyDomeActivity::class.java)
            intent2.putExtra("tag","CommodityManagerActivity")
            // Request code 10 is the one onActivityResult checks for.
            startActivityForResult(intent2,10)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10 with result code 7 and non-null data is handled. The extras must hold a
        // Classify under "data", otherwise the !! or the cast throws.
        if (requestCode == 10 && resultCode == 7 && data != null){
            val bean = data.extras!!.getSerializable("data") as Classify
            val classifyNo = bean.ClassifyNo
            // The selector shows the chosen category's name, and the product list is replaced with
            // that category's products.
            super_value_goods_select.text = bean.ClassifyName
            loadProductsByClassify(classifyNo).IOsubscribe(Consumer {pojo ->
                super_value_goods_img.visibility = View.GONE
                adapter.setData(pojo.dataSet.table)
            }, Consumer {err ->
                val list = arrayListOf<INV_MallProduct>()
                adapter.setData(list)
                super_value_goods_img.visibility = View.VISIBLE
            })
        }
    }


    /**
     * 通过分类查商品
     */
    fun loadProductsByClassify(classifyNo : String):Observable<BasePojo<INV_MallProduct>>{
        // Products are left-joined to categories on company, shop id and classify_2. The same
        // source, fields and method name are shared by all three loaders.
        val dataSource =
                "INV_MallProduct[A]||inv_classify[B]{left (A.company=B.company and A.shopid=B.shopid and A.classify_2=B.classifyno)}"
        val fields ="*"
        // Filter terms are joined with "$" separators: field, operator and value, then AND before
        // the next term.
        val filter = "A.COMPANY\$=\$${company}\$" +
                "AND\$A.SHOPID\$=\$${shopId}\$" +
                "AND\$A.Classify_2\$=\$${classifyNo}"
        val groupsort = ""
        val map = generateC3("GetCommSelectDataInfo3", dataSource, fields, filter, groupsort)
        val type = object : TypeToken<BasePojo<INV_MallProduct>>() {}.type
        return HTTPUtil.c3(map, type)
    }
    /**
     * 加载所有商品
     */
    fun loadAllProducts():Observable<BasePojo<INV_MallProduct>>{
        val dataSource =
                "INV_MallProduct[A]||inv_classify[B]{left (A.company=B.company and A.shopid=B.shopid and A.classify_2=B.classifyno)}"
        val fields ="*"
        val filter = "A.COMPANY\$=\$${company}\$" +
                "AND\$A.SHOPID\$=\$${shopId}"
        val groupsort = ""
        val map = generateC3("GetCommSelectDataInfo3", dataSource, fields, filter, groupsort)
        val type = object : TypeToken<BasePojo<INV_MallProduct>>() {}.type
        return HTTPUtil.c3(map, type)
    }
    /**
     * 根据商品名搜索
     */
    fun searchProductsByName(productName: String):Observable<BasePojo<INV_MallProduct>>{
        val dataSource =
                "INV_MallProduct[A]||inv_classify[B]{left (A.company=B.company and A.shopid=B.shopid and A.classify_2=B.classifyno)}"
        val fields ="*"
        // The LIKE pattern wraps the name in % on both sides, so it matches any product name
        // containing the typed text.
        val filter = "A.COMPANY" +
                "\$=\$${company}\$" +
                "AND\$A.SHOPID\$=\$${shopId}" +
                "\$AND\$A.ProductName\$LIKE\$%${productName.replace("$", "")}%"
        val groupsort = ""
        val map = generateC3("GetCommSelectDataInfo3", dataSource, fields, filter, groupsort)
        val type = object : TypeToken<BasePojo<INV_MallProduct>>() {}.type
        return HTTPUtil.c3(map, type)
    }
}
