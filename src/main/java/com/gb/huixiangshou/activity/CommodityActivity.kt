/*
 * Shows a product list from a server query and, depending on the "action" intent extra, either
 * offers add, edit and delete on the selected product or acts as a picker that returns the
 * selected product as the activity result. initViews wires all views once. The adapter's
 * selectedPos is the shared selection state read by hasCommodity and the picker's confirm button,
 * with -1 meaning nothing is selected. A classify menu fills up to three LinearLayout levels from
 * a classify list that is fetched once and kept in cache. The selected flag of classify_select
 * marks that menu as open.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.CommodityListAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.batePop
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.Classify
import com.gb.huixiangshou.model.Inv_Product
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.CommonApi
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlin.LazyThreadSafetyMode

class CommodityActivity : BaseActivity() {
  val TAG = "AAAA"
  /**
   * Null until the first classify fetch succeeds; after that every menu level is built from it
   * without another request.
   */
  private var cache:BasePojo<Classify>? = null
  /**
   * Reset to -1 by closeClassifyMenu; nothing else in this class reads or changes these three
   * positions.
   */
  private var firstSelectedPos = -1
  private var secondSelectedPos = -1
  private var thirdselectedPos = -1
  /**
   * Back closes an open classify menu first, so leaving the screen then needs a second press.
   */
  override fun onBackPressed() {
    val select1 = findViewById<TextView>(R.id.classify_select)
    if(select1.isSelected) closeClassifyMenu()
    else super.onBackPressed()
  }
  /**
   * Built on first use with the action value, so intent is read only when initViews first touches
   * the adapter.
   */
  private val adapter: CommodityListAdapter by lazy { CommodityListAdapter(R.layout.item_commodity1, case) }
  /**
   * Falls back to an empty string when no shop id is stored; the NONE mode does no locking on
   * first access.
   */
  private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid","") }
  /**
   * This one value sets the title, is passed to the adapter and picks the branch in initViews.
   */
  private val case:String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("action") }
  private val commodity_OnError = Consumer<Throwable> {  e: Throwable ->
    Log.e(TAG, e.message)
  }
  /**
   * Selects three columns of inv_product, filtered on Classify_2 with the fixed code 0101 in the
   * condition string; the anonymous TypeToken keeps the generic BasePojo<Inv_Product> type at
   * runtime so the response parses to it.
   */
  fun loadProducts():Observable<BasePojo<Inv_Product>> {
    return HTTPUtil.c3(generateC3("GetCommSelectDataInfo3","inv_product","Classify_2,ProductNo,ProductName,RetailPrice","Classify_2$=$${"0101"}",""),
        object : TypeToken<BasePojo<Inv_Product>>(){}.type)
  }
  override fun viewId(): Int { return R.layout.activity_commodity_manager }
  override fun initViews(savedInstanceState: Bundle?) {
    val search_commodity = findViewById<EditText>(R.id.commodity_manager_search)
    batePop(search_commodity)
    val mLayoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.commodity_list).layoutManager = mLayoutManager
    findViewById<RecyclerView>(R.id.commodity_list).adapter = adapter
    findViewById<RecyclerView>(R.id.commodity_list).setHasFixedSize(true)
    // Load errors are logged and leave the list empty.
    IOsubscribe(loadProducts(), Consumer<BasePojo<Inv_Product>> { it -> adapter.setData(it.dataSet.table) },
        commodity_OnError)

    // Returning false leaves the editor action unconsumed, so the keyboard's default handling
    // still runs.
    findViewById<EditText>(R.id.commodity_manager_search).setOnEditorActionListener { _, _, _ ->
      false
    }
    // A tap on the shade does nothing unless the menu is open.
    findViewById<View>(R.id.classify_shade).onClick {
      val select1 = findViewById<TextView>(R.id.classify_select)
      if(select1.isSelected){
        closeClassifyMenu()
        // closeClassifyMenu also hides the shade.
        findViewById<View>(R.id.classify_shade).visibility= View.GONE
      }
    }

    // Opening shows the shade and builds the top level from classifies whose ParentNo is empty, at
    // order 0.
    findViewById<TextView>(R.id.classify_select).onClick {
      if(it.isSelected){
        closeClassifyMenu()
      }else{
        findViewById<View>(R.id.classify_shade).visibility= View.VISIBLE
        classifyList("",0)
        it.isSelected = true
      }

    }

    findViewById<TextView>(R.id.head_title).text = case
    findViewById<ImageView>(R.id.head_navigation).onClick{finish()}

    // Each branch adds handlers once here; a case value matching neither string turns the screen
    // into a picker.
    when (case) {
      "商品管理" -> {
        // Sends the selected product as "info" with fixed classify extras; with no selection
        // hasCommodity only shows its toast.
        findViewById<LinearLayout>(R.id.commodity_edit).onClick{
          val commodity = hasCommodity()
          if(commodity != null) {
            val intent = Intent(this@CommodityActivity, AddedCommodityActivity::class.java)
            intent.putExtra("classifyName", "测试01-0001")
            intent.putExtra("classifyNo", "0101")
            intent.putExtra("command", "Edit")
            intent.putExtra("info", commodity)
            startActivity(intent)
          }
        }
        findViewById<LinearLayout>(R.id.commodity_delete).onClick{
          val commodity = hasCommodity()
          if(commodity != null) {
            // The delete request is sent only from the button in the negative slot; the response
            // string is just logged.
            AlertDialog.Builder(this@CommodityActivity)
                .setTitle("确认删除")
                .setMessage("要删除此商品？")
                .setNegativeButton("确定",{dialog , which ->
                  cC_CUD(delJson(), success = {Log.e(TAG,it)})
                })
                .setNeutralButton("取消",{ _, _ ->})
                .show()
          }
        }
        findViewById<LinearLayout>(R.id.commodity_added).onClick{
          val intent = Intent(this@CommodityActivity, AddedCommodityActivity::class.java)
          intent.putExtra("classifyName", "测试01-0001")
          intent.putExtra("classifyNo", "0101")
          intent.putExtra("command", "Add")
          startActivity(intent)
        }
      }
      "超值商品管理" -> {
      }
      else -> {
        // Picker mode swaps the management controls for a confirm button in the header.
        findViewById<TextView>(R.id.head_finish).visibility = View.VISIBLE
        findViewById<TextView>(R.id.head_finish).text = "确认选择"
        findViewById<LinearLayout>(R.id.commodity_manager_control).visibility = View.GONE
        findViewById<View>(R.id.control_divider).visibility = View.GONE

        findViewById<TextView>(R.id.head_finish).onClick {
          // For example, with selectedPos 2 the product data[2] is returned under "commodity" with
          // RESULT_OK.
          if ((findViewById<RecyclerView>(R.id.commodity_list).adapter as CommodityListAdapter).selectedPos != -1) {
            val eat_commodity = (findViewById<RecyclerView>(R.id.commodity_list).adapter as CommodityListAdapter).data.get((findViewById<RecyclerView>(R.id.commodity_list).adapter as CommodityListAdapter).selectedPos)
            val intent = Intent()
            val bundle = Bundle()
            intent.putExtra("commodity", eat_commodity)
            setResult(RESULT_OK, intent)
            finish()
          } else {
            longToast(this, "还未选择商品")
          }
        }
      }
    }

  }
  /**
   * Values are inserted into the JSON text as they are, so shopId and curClassifyNo must not
   * contain quotes.
   */
  fun delJson(): String {
    return """
                {"Command":"Del","TableName":"INV_Product","Data":[{"ClassifyType":"02",
                "COMPANY":"GB01","SHOPID":"${shopId}","ProductNo":"${curClassifyNo()}","Status":"True"}]}
              """
  }
  /**
   * Returns the adapter item at selectedPos, or null after a toast when selectedPos is -1.
   */
  fun hasCommodity(): Inv_Product? {
    val selectpos = (findViewById<RecyclerView>(R.id.commodity_list).adapter as CommodityListAdapter).selectedPos
    if (selectpos == -1) {
      Toast.makeText(this, "还未选择商品", Toast.LENGTH_SHORT).show()
      return null
    }
    return (findViewById<RecyclerView>(R.id.commodity_list).adapter as CommodityListAdapter).data.get(selectpos)
  }
  private fun curClassifyNo():String {
    return "" }
  /**
   * Hides all three levels regardless of how many were shown.
   */
  private fun closeClassifyMenu(){
    findViewById<LinearLayout>(R.id.classify_list_first).visibility = View.GONE
    findViewById<LinearLayout>(R.id.classify_list_second).visibility = View.GONE
    findViewById<LinearLayout>(R.id.classify_list_third).visibility = View.GONE
    firstSelectedPos = -1
    thirdselectedPos = -1
    secondSelectedPos = -1
    findViewById<View>(R.id.classify_shade).visibility = View.GONE
    findViewById<TextView>(R.id.classify_select).isSelected = false
  }
  // Builds the menu level from the cached classifies; loads and caches them first if needed
  private fun classifyList(parentNo:String, order: Int){
    // With the cache present the filter and subscribe run right away on the calling thread.
    cache?.dataSet?.table?.let {
      Observable.fromIterable(it).filter { it.ParentNo == parentNo }
          .toList()
          .subscribe(
              { it ->
                generateViews(it,order)
              },
              {e -> LogUtil.e(e.toString())
              })
    }?:apply {
      // The response is stored in cache inside flatMap, so the call back into classifyList takes
      // the cached branch; an empty table emits nothing and builds no level.
      CommonApi.classify(shopId)
          .flatMap { it ->
            cache = it
            Observable.fromIterable(it.dataSet.table)
          }
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            classifyList(parentNo,order)
          }, {
        e -> LogUtil.e(e.toString())
      })}
  }

  /**
   * Order 0 and 1 pick the first and second level; any other order goes to the third.
   */
  private fun generateViews(classifyes:List<Classify>, order:Int) {
    val layoutInflater = LayoutInflater.from(this)
    val layout1 =  when(order){
      0 -> findViewById<LinearLayout>(R.id.classify_list_first)
      1 -> findViewById<LinearLayout>(R.id.classify_list_second)
      else -> findViewById<LinearLayout>(R.id.classify_list_third)
    }
    layout1.visibility = View.VISIBLE
    // Clearing first keeps a rebuilt level from showing the previous rows.
    layout1.removeAllViews()
    classifyes.forEachIndexed { index, it ->
      val textView = layoutInflater.inflate(R.layout.item_classify, null) as TextView
      it.order = order
      // Numbering starts at 1, so the second classify named A reads "2.A".
      textView.text = "${index+1}.${it.ClassifyName}"
      // The classify object rides on the view's tag together with its order.
      textView.tag = it
      layout1.addView(textView)
    }
  }
}
