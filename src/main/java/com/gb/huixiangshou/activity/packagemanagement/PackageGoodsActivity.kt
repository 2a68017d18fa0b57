/*
 * Shows and edits the item list of one bundle's bill of materials, in one of two modes picked by
 * the "case" extra: "bixuan" works on rows whose Te_Gp is 0, "kexuan" on rows of the group given
 * by the "good" extra. loadData fetches the BOM rows into mode, then the shop catalog into data,
 * and jsonInfo joins the two before the adapter shows them. The adapter's three callbacks lead to
 * adding items in PackageCommodityActivity, editing a row's dosage in a dialog, or deleting a row.
 * After a successful edit or delete, loadData runs again, and it also runs on onRestart.
 */
package com.gb.huixiangshou.activity.packagemanagement

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.packagemanagement.PackageGoodsAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.model.PackageGood
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.gb.huixiangshou.util.api.handler.cC_CUD

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_package_goods.*

/**
 * description：  套件明细
 */

class PackageGoodsActivity : BaseActivity() {
    // Every branch compares this against "bixuan" and "kexuan" only, so any other value leaves the
    // title unset, loads nothing and makes editJson and delJson return an empty string.
    var case: String = ""
    var hProductNo: String? = null
    var good: PackageGood? = null
    // Receives the list that PackageCommodityActivity returns in onActivityResult.
    var info : List<CommodityInfo> = ArrayList()
    // mode holds the BOM rows of the current mode and data holds the shop catalog; jsonInfo reads
    // both, so it yields nothing until both requests in loadData have filled them.
    var mode : List<CommodityInfo> = ArrayList()
    var data : List<CommodityInfo> = ArrayList()
    // Read once from preferences on first access, without locking; a missing key gives an empty
    // string.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    // Count view of the most recently built edit dialog; editJson reads its text as the new
    // dosage.
    var dialog_item_count_count: TextView? = null
    var dialog : AlertDialog? = null
    override fun viewId(): Int = R.layout.activity_package_goods
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val extra = intent.getStringExtra("case")
        case = extra
        intent.getStringExtra("title")
        hProductNo = intent.getStringExtra("HProductNo")
        // loadOptionalGoods dereferences this with !!, so the "kexuan" mode needs a "good" extra.
        good = intent.extras.getParcelable("good")
        setMandatory(case)
    }

    // Sets the title for the mode and lays the list out in a three-column grid; reading adapter
    // here is what first creates it.
    fun setMandatory(case:String) {
        if (case == "bixuan"  ) {
            head_title.text = "必选商品"
            head_navigation.onClick { finish() }
        }
        if (case == "kexuan") {
            head_title.text = good?.gP_Name.toString()
            head_navigation.onClick { finish() }
        }
        val layoutManager = GridLayoutManager(this,3)
        rv_package_goods.layoutManager =layoutManager
        rv_package_goods.setHasFixedSize(true)
        rv_package_goods.adapter = adapter
    }


    private fun loadOptionalGoods(): Observable<BasePojo<CommodityInfo>> {
        // The server condition joins field and value with "$=$" and clauses with "$AND$"; shopId
        // "S1", gP_No "G2" and hProductNo "H3" give
        // SHOPID$=$S1$AND$Te_Gp$=$G2$AND$HProductNo$=$H3.
        val s = "SHOPID\$=\$" + shopId + "\$AND\$Te_Gp\$=\$" + good!!.gP_No + "\$AND\$HProductNo\$=\$" + hProductNo
        return HTTPUtil.c3(mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "BOM_DetailProduct",
                "SelectField" to "Te_Gp,DProductNo,BasicQuantity,Dosage,Unit,HProductNo,Seq",
                "Condition" to s,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        ),object :TypeToken<BasePojo<CommodityInfo>>() {}.type)
    }

    private fun mandatory(): Observable<BasePojo<CommodityInfo>> {
        // Same query as loadOptionalGoods, but with Te_Gp fixed to 0, which marks the mandatory
        // rows; it needs no good.
        val s = "SHOPID\$=\$" + shopId + "\$AND\$Te_Gp\$=\$0\$AND\$HProductNo\$=\$" + hProductNo
        return HTTPUtil.c3(mapOf(
                "Method" to "GetCommSelectDataInfo3",
                "FromTableName" to "BOM_DetailProduct",
                "SelectField" to "Te_Gp,DProductNo,BasicQuantity,Dosage,Unit,HProductNo,Seq",
                "Condition" to s,
                "SelectOrderBy" to "",
                "CipherText" to Constant.CIPHERTEXT
        ),object :TypeToken<BasePojo<CommodityInfo>>() {}.type)

    }

    // Both modes chain two requests: the BOM request first, then the catalog request inside its
    // success handler. The adapter briefly shows the raw BOM rows before the joined list replaces
    // them. Every list handed to the adapter ends with one empty CommodityInfo, even when the BOM
    // request fails.
    override fun loadData() {
        super.loadData()
        if (case == "kexuan") {
            loadOptionalGoods().IOsubscribe(Consumer {
                // The empty entry is added to mode itself, so jsonInfo also iterates over it
                // later. It ends up in the joined list only if its default dProductNo equals some
                // catalog productNo.
                mode = it.dataSet.table
                (mode as ArrayList<CommodityInfo>).add(CommodityInfo())
                adapter.setData(mode)
                loadShopProducts().IOsubscribe(Consumer {
                    data = it.dataSet.table
                    val jsonInfo = jsonInfo()
                    jsonInfo.add(CommodityInfo())
                    adapter.setData(jsonInfo)
                })

            },Consumer {
                val arrayList = ArrayList<CommodityInfo>()
                arrayList.add(CommodityInfo())
                adapter.setData(arrayList)
            })
        }
        if (case == "bixuan") {
            mandatory().IOsubscribe(Consumer {
                mode = it.dataSet.table
                (mode as ArrayList<CommodityInfo>).add(CommodityInfo())
                adapter.setData(mode)
                loadShopProducts().IOsubscribe(Consumer {
                    data = it.dataSet.table
                    val jsonInfo = jsonInfo()
                    jsonInfo.add(CommodityInfo())
                    adapter.setData(jsonInfo)
                })

            },Consumer {
                val arrayList = ArrayList<CommodityInfo>()
                arrayList.add(CommodityInfo())
                adapter.setData(arrayList)
            })
        }


    }

    // Nested loop: for each BOM row, every catalog row with the same product number yields a new
    // item, with name and unit taken from the catalog and the rest from the BOM. For example, a
    // BOM row P1 with dosage 2 and a catalog row P1 named Tea with unit cup give one item Tea,
    // dosage 2, unit cup. Unmatched rows are dropped, and a duplicate catalog entry gives a
    // duplicate item.
    fun jsonInfo(): ArrayList<CommodityInfo> {
        val jsonList = ArrayList<CommodityInfo>()
        if (mode.size == 0 || data.size == 0) {
        } else {
            mode.forEach { m ->
                data.forEach { d ->
                    if (m.dProductNo == d.productNo) {
                            val commodityInfo = CommodityInfo()
                            commodityInfo.productName = d.productName
                            commodityInfo.dosage = m.dosage
                            commodityInfo.te_Gp =m.te_Gp
                            commodityInfo.dProductNo = m.dProductNo
                            commodityInfo.basicQuantity = m.basicQuantity
                            commodityInfo.hProductNo = m.hProductNo
                            commodityInfo.seq = m.seq
                            commodityInfo.unit = d.unit
                            jsonList.add(commodityInfo)

                    }
                }
            }
        }
         return jsonList
    }

    // The callbacks are positional: add, edit, delete. The edit and delete handlers take their row
    // from adapter.info and adapter.deleinfo, not from a parameter.
    private val adapter by lazy {
        PackageGoodsAdapter({
            createAdd()
        },
                {
                   setEditDialog()
                },
                {
                    setDele()
                })
    }



    // count starts at the row's dosage and the view text tracks it. Minus stops at 1 and plus has
    // no upper bound: from dosage 3, minus twice reaches 1, and a third press stays at 1.
    fun setEditDialog() {
        val builder = AlertDialog.Builder(this)
        val info =  adapter.info as CommodityInfo
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_item_count, null)
        builder.setView(view)
        val dialog_item_count_jian = view.findViewById(R.id.dialog_item_count_jian) as ImageView
        dialog_item_count_count = view.findViewById(R.id.dialog_item_count_count) as TextView
        val dialog_item_count_jia: ImageView = view.findViewById(R.id.dialog_item_count_jia) as ImageView
        val dialog_item_count_post: Button = view.findViewById(R.id.dialog_item_count_post) as Button
        var count = info.dosage
        dialog_item_count_count!!.text = info.dosage.toString()
        dialog_item_count_jian.onClick {
            if (count == 1) {
                count = 1
                dialog_item_count_count!!.text = count.toString()
            }else {
                count--
                dialog_item_count_count!!.text = count.toString()
            }
        }
        dialog_item_count_jia.onClick {
            count++
            dialog_item_count_count!!.text = count.toString()
        }
        dialog_item_count_post.onClick {
            // The post goes through a one-item Observable, so editPost runs in IOsubscribe's
            // callback rather than directly in the click handler.
            Observable.just("")
                    .subscribeOn(Schedulers.computation())
                    .IOsubscribe(Consumer { editPost(info) })
        }
        dialog = builder.create()
        dialog?.show()
    }

    // Sends the Edit command through DataProcess_New. Only an "OK" reply reloads the list and
    // closes the dialog; any other reply leaves the dialog open for another try.
    internal fun editPost(info: CommodityInfo) {
        Log.e("postJson",editJson(info))
        HTTPUtil.c3(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to editJson(info),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
        )).IOsubscribe(Consumer {
            if (it == "OK") {
                shortToast(this@PackageGoodsActivity,"操作成功")
                jsonInfo().clear()
                loadData()
                dialog?.dismiss()
                 }else{
                shortToast(this@PackageGoodsActivity,"操作失败,请稍后再试")
                   }
        })

    }

    // Reloads when the activity comes back to the foreground, for example after returning from
    // PackageCommodityActivity.
    override fun onRestart() {
        super.onRestart()
        loadData()
    }

    // Builds an Edit command for BOM_DetailProduct. Values are interpolated straight into the JSON
    // text. Dosage comes from the dialog's count view, not from info. "kexuan" keeps the row's
    // Te_Gp, and "bixuan" always sends "0".
    private fun editJson(info: CommodityInfo): String {
        if (case == "kexuan") {
            return """
    {"Command":"Edit","TableName":"BOM_DetailProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","Te_Gp":"${info.te_Gp}","DProductNo":"${info.dProductNo}","BasicQuantity":"${info.basicQuantity}",
"Dosage":"${dialog_item_count_count?.text}","Unit":"${info.unit}","HProductNo":"${info.hProductNo}","Seq":"${info.seq}"}]}
    """
        }
        if (case == "bixuan") {
            return """
    {"Command":"Edit","TableName":"BOM_DetailProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","Te_Gp":"0","DProductNo":"${info.dProductNo}","BasicQuantity":"${info.basicQuantity}",
"Dosage":"${dialog_item_count_count?.text}","Unit":"${info.unit}","HProductNo":"${info.hProductNo}","Seq":"${info.seq}"}]}
    """
        }
        return ""
    }

    // Does nothing unless the adapter has set deleinfo. In the confirm dialog, the delete action
    // sits on the negative button and cancel on the neutral one. A reply other than "OK" is shown
    // as the toast text.
    fun setDele(){
        if (adapter.deleinfo != null){
            val dele = adapter.deleinfo as CommodityInfo
            Log.e("delJson", delJson(dele))
            android.app.AlertDialog.Builder(this)
                    .setTitle("确认删除").setMessage("要删除此商品？")
                    .setNegativeButton("确定", { dialogInterface, i ->
                        cC_CUD(delJson(dele), success = {
                            if (it == "OK") {
                                jsonInfo().clear()
                                loadData()
                                shortToast(this,"删除成功")
                            }else{
                                shortToast(this,it)
                            }
                        })
                    })
                    .setNeutralButton("取消") { dialogInterface, i -> }
                    .show()
        }

    }

    // Same shape as editJson, but with command Del and the row's stored dosage.
    internal fun delJson(info: CommodityInfo): String {
        if (case == "kexuan") {
            return """
    {"Command":"Del","TableName":"BOM_DetailProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","Te_Gp":"${info.te_Gp}","DProductNo":"${info.dProductNo}","BasicQuantity":"${info.basicQuantity}",
"Dosage":"${info.dosage}","Unit":"${info.unit}","HProductNo":"${info.hProductNo}","Seq":"${info.seq}"}]}
    """
        }
        if (case == "bixuan") {
            return """
    {"Command":"Del","TableName":"BOM_DetailProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"CREATOR":"admin","Te_Gp":"0","DProductNo":"${info.dProductNo}","BasicQuantity":"${info.basicQuantity}",
"Dosage":"${info.dosage}","Unit":"${info.unit}","HProductNo":"${info.hProductNo}","Seq":"${info.seq}"}]}
    """
        }
        return ""
    }

    // Both branches open PackageCommodityActivity with request code 11 and the same extras. They
    // differ only in the case string, and here the product number goes under the lowercase key
    // "hProductNo".
    fun createAdd() {
        if (case == "kexuan") {
            val intent = Intent(this,PackageCommodityActivity::class.java)
            intent.putExtra("hProductNo",hProductNo)
            intent.putExtra("case","kexuan")
            val bundle = Bundle()
            bundle.putParcelable("good",good)
            intent.putExtras(bundle)
            startActivityForResult(intent,11)
        }
        if (case == "bixuan") {
            val intent = Intent(this,PackageCommodityActivity::class.java)
            intent.putExtra("hProductNo",hProductNo)
            intent.putExtra("case","bixuan")
            val bundle = Bundle()
            bundle.putParcelable("good",good)
            intent.putExtras(bundle)
            startActivityForResult(intent,11)
        }

    }

    // Neither requestCode nor resultCode is checked. Any non-null result intent is expected to
    // carry "info" as a serializable ArrayList of CommodityInfo.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
             info =data.getSerializableExtra("info") as ArrayList<CommodityInfo>
            info.size
        }
    }

    // Fetches the shop's whole product catalog from Inv_product. Its ProductNo is the key jsonInfo
    // matches against each BOM row's dProductNo.
    fun loadShopProducts(): Observable<BasePojo<CommodityInfo>> {
        return  HTTPUtil.c3(generateC3(
                "GetCommSelectDataInfo3",
                "Inv_product",
                "Classify_2,ProductNo,ProductName,RetailPrice,UPC_BarCode,Unit,PicAddress1,Property,SellPrice1",
                "SHOPID\$=\$" + shopId,
                ""),object :TypeToken<BasePojo<CommodityInfo>>() {}.type)
    }
}
