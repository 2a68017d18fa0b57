/*
 * Shows the discount records for the stored company and shop, lets the user select one row, and
 * starts an editor screen to add or edit records or deletes the selected one through a server
 * command. loadData clears the container, fetches rows through HTTPUtil.c3 and inflates one item
 * view per row, storing its DiscountInfo in the view's tag. Row clicks keep the selection in
 * curView, which the edit and delete branches read. Returning from the editor with result code 2
 * reloads the list.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.getInflater
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_pos_discount.*

/**
 * 折扣
 */
class PosDiscount:BaseActivity(){


    // Each value is read from prefer on first use and kept for the activity's lifetime; a missing
    // key gives an empty string.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    private val creator: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("category", "") }

    override fun viewId(): Int = R.layout.activity_pos_discount
    // Selected row view whose tag holds its DiscountInfo; null means nothing is selected.
    private var curView: View? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both editor launches use request code 0, so only result code 2 from the editor reloads
        // the list.
        if (requestCode == 0 && resultCode == 2) loadData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "折扣"
        head_navigation.onClick { finish() }
        // All three buttons go through button(), which dispatches on the view's tag string, so
        // each tag must equal one of the compared labels.
        pos_discount_edit.onClick { button(it) }
        pos_discount_delete.onClick { button(it) }
        pos_discount_added.onClick { button(it) }
    }

    // Adding needs no selection and returns early; edit and delete need a selected row, otherwise
    // a toast is shown.
    private fun button(view: View){
        val text = view.tag as String
        if (text == "新增"){
            startActivityForResult(Intent(this,
                    PosDiscountAdded::class.java).apply { putExtra("from",text) }, 0)
            return
        }
        if (curView == null){
            longToast(this,"请先选择注册项")
            return
        }
        when(text){
            "编辑" -> {
                // Passes DS001 to DS006 to the editor; DS007 is fetched but not passed.
                val discountInfo = curView?.tag as DiscountInfo
                startActivityForResult(Intent(this,PosDiscountAdded::class.java).apply {
                    putExtra("from",text)
                    putExtra("ds001",discountInfo.DS001)
                    putExtra("ds002",discountInfo.DS002)
                    putExtra("ds003",discountInfo.DS003)
                    putExtra("ds004",discountInfo.DS004)
                    putExtra("ds005",discountInfo.DS005)
                    putExtra("ds006",discountInfo.DS006)
                },0)

            }
            "删除" -> deleteItem()
        }
    }

    private fun delJson():String{
        val discountInfo = curView?.tag as DiscountInfo
        // Identifies the row to delete by DS001 together with company, shop and creator.
        return  "{ \"Command\":\"Del\",\"TableName\":\"POSDS\",\"Data\":[{\"COMPANY\":\"$company\",\n" +
                "                    \"SHOPID\":\"$shopId\",\"CREATOR\":\"$creator\",\"DS001\":\"${discountInfo.DS001}\"}]}"
    }

    private fun deleteItem(){
        cC_CUD(delJson(),"",{
            if (it == "OK"){
                longToast(this, "删除成功")
                // The selection is cleared before reloading because the reload removes the
                // selected view.
                curView = null
                loadData()
            }else{
                longToast(this, "删除失败")
            }
        })
    }

    override fun loadData() {
        // Clearing first keeps rows from doubling, since each emitted row appends a view.
        item_discount_container.removeAllViews()
        // Turns the response table into one emission per DiscountInfo.
        discountData().flatMap {
            Observable.fromIterable(it.dataSet.table)
        }.IOsubscribe(Consumer {
            generateItemView(it)
        })
    }

    private fun discountData(): Observable<BasePojo<DiscountInfo>> {
        // Fields, operators and values are joined by $, so company A and shop 1 give
        // COMPANY$=$A$AND$SHOPID$=$1.
        val filter = "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId"
        val jsonPostData = generateC3(null,"POSDS","DS001,DS002,DS003,DS004,DS005,DS006,DS007",filter)
        // The TypeToken keeps the generic type so the response parses into BasePojo of
        // DiscountInfo.
        val type = object :TypeToken<BasePojo<DiscountInfo>>(){}.type
        return HTTPUtil.c3(jsonPostData,type)
    }

    private fun generateItemView(data:DiscountInfo){
        val view = getInflater(this).inflate(R.layout.item_pos_discount,item_discount_container,false)
        val item1 = view.findTextView(R.id.item_item1)
        val item2 = view.findTextView(R.id.item_item2)
        val item3 = view.findTextView(R.id.item_item3)
        val item4 = view.findTextView(R.id.item_item4)
        val item5 = view.findTextView(R.id.item_item5)

        view.tag = data
        item1.text = data.DS002
        item2.text = data.DS003
        item3.text = data.DS004
        item4.text = data.DS005
        item5.text = data.DS006
        view.onClick {
            // Clicking the already selected row changes nothing; otherwise the selected state
            // moves to the clicked row.
            if (curView != it){
                curView?.isSelected = false
                curView = it
                curView?.isSelected = true
            }
        }
        item_discount_container.addView(view)
    }

}
