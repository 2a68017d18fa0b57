/*
 * Shows one mall product's details on a maintenance screen, read from a remote table. initViews
 * sets the header, makes the back icon close the screen and preselects yes on the up/down and
 * approval toggles. loadData subscribes to the request built in query and passes the first
 * returned row to setView, which fills the text fields and switches the up/down toggle to no when
 * needed.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.OverFlowInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class OverFlowActivity:BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "超值维护"
        val finish = findViewById<TextView>(R.id.head_finish)
        // The back icon just finishes this activity and does nothing else.
        findViewById<ImageView>(R.id.head_navigation).onClick{
            this@OverFlowActivity.finish()
        }
        //是否上下架 是
        findViewById<TextView>(R.id.overflow_updown_yes).isSelected = true
        // Approval is only ever set to yes, because setView never touches this toggle.
        findViewById<TextView>(R.id.overflow_approval_yes).isSelected = true
    }

    private fun query() : Observable<BasePojo<OverFlowInfo>>{
        val condition = ""
        val map = mapOf("Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "inv_mallproduct",
            "SelectField" to "*",
            "Condition" to condition,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT)
        // The anonymous TypeToken subclass keeps the generic argument, so Gson can parse
        // BasePojo<OverFlowInfo> despite type erasure.
        val type = object :TypeToken<BasePojo<OverFlowInfo>>(){}.type
        return HTTPUtil.fetchBasePojo(map, type)
    }

    override fun loadData() {
        super.loadData()
        query().IOsubscribe(Consumer {
            // Only the first row of the returned table is shown, and an empty table makes this
            // index access throw.
            setView(it.dataSet.table[0])
        })
    }

    private fun setView(info: OverFlowInfo){
        findViewById<TextView>(R.id.overflow_commodity_classify).text = info.classify_2
        findViewById<TextView>(R.id.overflow_commodity_number).text = info.productNo
        findViewById<TextView>(R.id.overflow_upc_barcode).text = info.upC_BarCode
        findViewById<TextView>(R.id.overflow_commodity_name).text = info.productName
        findViewById<TextView>(R.id.overflow_commodity_standard).text = info.productSpec
        findViewById<TextView>(R.id.overflow_commodity_brand).text = info.brand
        findViewById<TextView>(R.id.overflow_stock_number).text = info.inventoryQty
        findViewById<TextView>(R.id.overflow_unit).text = info.unit
        // Only the false case is handled, so for true the yes selection made in initViews stays as
        // it is.
        if(!info.isUpDown){
            findViewById<TextView>(R.id.overflow_updown_yes).isSelected = false
            findViewById<TextView>(R.id.overflow_updown_no).isSelected = true
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_over_flow
    }
}
