/*
 * Lists package products from the server and lets the user select one to edit or delete. loadData
 * fetches the rows through generateC3 and HTTPUtil.c3 and flattens the result table. It inflates
 * one item per row into package_item_container and tags each view with its PackageInfo. Tapping an
 * item makes it `curView` and marks it selected. Both action buttons go through `button`, which
 * refuses to act until something is selected. `operation` then opens CreatePackageActivity, in
 * Edit mode when the row has a bom value and in Add mode otherwise.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PackageInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_package_manager.*
import kotlin.LazyThreadSafetyMode

class PackageManagerActivity :BaseActivity(){
    override fun viewId(): Int =R.layout.activity_package_manager
    private val inflater:LayoutInflater by lazy (LazyThreadSafetyMode.NONE){
        LayoutInflater.from(this)
    }
    private val shopId by lazy { getPrefer().getString("shopid","") }
    /**
     * Currently selected item view, null until the first tap; its tag holds the row's PackageInfo.
     */
    private var curView:View?=null
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text="套餐管理"
        head_navigation.onClick { finish() }
        package_item_operation.onClick { button(it) }
        package_item_delete.onClick { button(it) }
    }
    private fun packageData():Observable<BasePojo<PackageInfo>>{
        // Left-joins INV_Product to BOM_HeadProduct on company, shopid and productno, so `bom` is
        // only filled when a BOM head exists; the filter string embeds the stored shop id.
        val map=generateC3(null,"INV_Product[A]||BOM_HeadProduct[B]{left(A.company=B.company and a.shopid=b.shopid and a.productno=b.productno)}","A.*,B.ProductNo as bom",
            "A.Property$=\$C\$AND\$A.SHOPID$=$$shopId",null)
        // An anonymous TypeToken subclass keeps the generic type at runtime so Gson can rebuild
        // BasePojo<PackageInfo>.
        val type=object :TypeToken<BasePojo<PackageInfo>>() {}.type
       return HTTPUtil.c3(map,type)
    }
    override fun loadData() {
        // flatMap emits each table row separately, so generateItem receives one PackageInfo per
        // call.
        packageData().flatMap { Observable.fromIterable(it.dataSet.table) }.IOsubscribe(Consumer {
            generateItem(it)
        })
    }
    private fun button(view: View){
        if (curView==null){
            longToast("请先选择套餐")
            return
        }
        // Both buttons must carry a String tag in the layout or this cast throws; "删除" deletes and
        // any other tag opens the edit screen.
        when((view.tag)as String){
            "删除"->delte()
            else->{
                operation()
            }
        }
    }
    private fun delte(){
        alert("删除商品","确定要删除该商品？",{},{})
    }
    private fun operation(){
        // A local copy lets the compiler smart-cast, which it cannot do on the mutable property.
        val curView=curView
        if (curView!=null){
            val info=curView.tag as PackageInfo
            val intent= Intent(this,CreatePackageActivity::class.java)
            val bundle=Bundle()
            // A non-empty bom means the package already has a BOM head, so the screen is opened to
            // edit it instead of adding one.
            if (info.bom.isNotEmpty()){
                bundle.putString("command","Edit")
            }else{
                bundle.putString("command","Add")
            }
            bundle.putString("ProductNo",info.productNo)
            bundle.putString("ProductName",info.productName)
            bundle.putString("Property",info.property)
            bundle.putString("Unit",info.unit)
            bundle.putString("Remark",info.remark)
            bundle.putString("Status",info.status)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
    private fun generateItem(data:PackageInfo){
        // Inflating against the container gives correct layout params, while attachToRoot false
        // defers adding the view until addView below.
        val itemView=inflater.inflate(R.layout.item_package,findViewById(R.id.package_item_container),false)
        val name=itemView.findViewById<View>(R.id.item_package_name) as TextView
        val price=itemView.findViewById<View>(R.id.item_package_price) as TextView
        val state=itemView.findViewById<View>(R.id.item_package_state) as TextView
        itemView.tag=data
        name.text=data.productName
        price.text=data.retailPrice
        if (data.bom.isNotEmpty()){
            state.text="已编辑"
        }else{
            state.text="未编辑"
        }
        itemView.onClick {
            // Tapping the already selected item does nothing, so it stays selected; tapping
            // another item deselects the previous one first.
            if (curView!=it){
                curView?.isSelected=false
                curView=it
                curView?.isSelected=true
            }
        }
        package_item_container.addView(itemView)
    }
}
