/*
 * Shows one mall product passed in the launching intent, lets the user edit its stock and exchange
 * quantities and its listed flag, and posts the edits to the server. `initViews` fills the views
 * and the three editable fields from the product, then wires the click handlers. The buttons
 * change those fields in place, and the submit button sends them. `postJson` reads the fields at
 * send time, so the request carries whatever the user last set. A server reply of "OK" closes the
 * screen.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.base64Photo
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.INV_MallProduct
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_product_details.*

class ProductDetailsActivity : BaseActivity() {

    override fun viewId(): Int = R.layout.activity_product_details

    var info: INV_MallProduct?=null

    var isUpDown :Boolean =false
    // Read from preferences on first use, with "" as the default when the key is missing; the
    // non-synchronized lazy must only be touched on one thread.
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    // Both counters start from the product in `setView` and are changed only by the minus and plus
    // buttons.
    var e_BatchQty=0
    var inventoryQty=0
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // The non-null cast throws if the "info" extra is absent, so callers must always supply
        // it.
        info = intent.getSerializableExtra("info") as INV_MallProduct
        setView(info!!)

        setOnClick(info!!)
    }

    fun setOnClick(info :INV_MallProduct){
        product_details_post.onClick {

            // The mapped value is never used; the chain only causes `post` to run once after
            // `base64Photo` returns.
            Observable.just("")
                    .map { base64 -> base64Photo(base64) }
                    .subscribeOn(Schedulers.computation())
                    .IOsubscribe(Consumer {

                        post(info)
                    })

        }
        // The yes and no buttons keep exactly one of the pair selected, matching `isUpDown`.
        product_details_yes.onClick {
            isUpDown=true
            product_details_yes.isSelected=true
            product_details_no.isSelected=false
        }

        product_details_no.onClick {
            isUpDown=false
            product_details_yes.isSelected=false
            product_details_no.isSelected=true
        }

        product_details_stock_jian.onClick {
            // The count stops at zero, so a count of 1 goes to 0 and further presses leave it at
            // 0.
            if (inventoryQty==0){
                inventoryQty=0
                product_details_stock.text=inventoryQty.toString()
            }else{
                inventoryQty--
                product_details_stock.text=inventoryQty.toString()

            }
        }
        product_details_stock_jia.onClick {
            // There is no upper limit here.
            inventoryQty++
            product_details_stock.text=inventoryQty.toString()
        }
        product_details_exchange_jian.onClick {
            if (e_BatchQty==0){
                e_BatchQty=0
                product_details_exchange.text=e_BatchQty.toString()
            }else{
                e_BatchQty--
                product_details_exchange.text=e_BatchQty.toString()
            }

        }


        product_details_exchange_jia.onClick {

            e_BatchQty++
            product_details_exchange.text=e_BatchQty.toString()

        }
    }


    // `postJson` is called twice, once for the log and once for the request, and both calls read
    // the same current fields.
    fun post(info: INV_MallProduct){
        val dialog = progressAlert(this, "", "正在提交数据")
        Log.e("postString",postJson(info).toString())
        HTTPUtil.postParams(mapOf(
                "Method" to "DataProcess_New",
                "strJson" to postJson(info),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT))

                .IOsubscribe(Consumer { str ->
                    dialog.dismiss()
                    // Whitespace around the reply is trimmed, so "OK\n" still counts as success;
                    // any other text keeps the screen open for another try.
                    if (str.trim()=="OK"){
                        shortToast(this,"操作成功")
                        finish()
                    }else{
                        shortToast(this,"操作失败,请稍后再试")
                    }

                })

    }


    private fun postJson(info:INV_MallProduct):String{
        // Each value is put in quotes, so the quantities and the `isUpDown` flag ("true" or
        // "false") are all sent as JSON strings.
        return """
    {"Command":"Edit","TableName":"INV_MallProduct","Data":[{"COMPANY":"$company","SHOPID":"$shopId",
"ProductNo":"${info.productNo}","InventoryQty":"$inventoryQty","E_BatchQty":"$e_BatchQty","IsUpDown":"$isUpDown"}]}
    """
    }

    fun setView(info :INV_MallProduct){
        product_details_className.text=info.classifyName//类别
        product_details_commodityNumber.text=info.productNo//商品编号
        product_details_upcCode.text=info.upC_BarCode//UPC码
        product_details_name.text=info.productName//名称
        product_details_spec.text=info.productSpec//规格
        product_details_brand.text=info.brand//品牌
        product_details_marketing.text//营销方案
        product_details_bonus.text=info.bonus//分红
        product_details_price.text=info.retailPrice//价格
        // The value goes through Double and is then truncated toward zero, so "12.7" becomes 12.
        inventoryQty=info.inventoryQty.toDouble().toInt()
        product_details_stock.text=inventoryQty.toString()//产品存量
        e_BatchQty=info.e_BatchQty.toDouble().toInt()
        product_details_exchange.text=e_BatchQty.toString()//易订换量
        product_details_company.text=info.unit//单位
        // Only "true", in any letter case, counts as listed; any other value, including "", selects
        // "no".
        if (info.isUpDown.equals("true", ignoreCase = true)){
            isUpDown=true
            product_details_yes.isSelected = true
            product_details_no.isSelected=false
        }else{
            isUpDown=false
            product_details_yes.isSelected = false
            product_details_no.isSelected=true
        }



    }
}
