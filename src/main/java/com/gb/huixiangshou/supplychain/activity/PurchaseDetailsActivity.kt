/*
 * Shows one purchase-order line item passed in through the intent. It lets the user change the
 * unit price, quantity and remark, and keeps the amount field equal to price times quantity while
 * they type. initViews first reads the "type" and "model" extras, then setView fills the fields
 * from the bean, and after that the text watchers are attached. On the button, "Add" mode sends
 * the edited values back over RxBus and closes. Any other mode builds a request with getJson and
 * posts it through getData_2, which closes the screen only when the server returns code 0.
 */
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.PaymentModeBean
import com.gb.huixiangshou.model.ShoppingCartBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RxBus
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.disposables.Disposable

/**
 * 供应链模块--采购订单列表--商品明细
 */
class PurchaseDetailsActivity : BaseActivity() {

    /**
     * Only the exact string "Add" picks the RxBus path. Any other value, including a missing
     * extra, makes the button send an edit request to the server.
     */
    var type:String="" //判断新增还是修改 Add,Edit

    /**
     * Set once in initViews from the "model" extra. The button handler and getJson read the ids,
     * item, prodno, name, spec and order number from it, because none of these can be edited on
     * this screen.
     */
    var data:ShoppingCartBean? =null

    override fun viewId(): Int = R.layout.activity_purchase_details

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<ImageView>(R.id.head_navigation).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.head_title).setText("采购明细详情")

        //获取传值
        type=intent.getStringExtra("type")

        // This has to be read before setView and before any click. The !! makes a missing extras
        // bundle or model throw here, while the screen is being built.
        data=intent.extras!!.getParcelable<ShoppingCartBean>("model")
        // The text watchers are added after this call, so filling the price and quantity here does
        // not trigger them. The first amount comes from setView's own dj*sl.
        setView(data!!)

        findViewById<Button>(R.id.btn_purchase_details).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                 // Add mode never calls the server. The edited line goes back to the screen that
                 // opened this one.
                 if(type=="Add"){
                     //新增于回显相反,回传数据,不给后台传值
                     var tv_purchase_details_bz=findViewById<EditText>(R.id.tv_purchase_details_bz).text.toString().trim() //备注
                     // Price and quantity are parsed straight from the fields. Here quantity is an
                     // Int, but price is a Double.
                     var tv_purchase_details_dj=findViewById<EditText>(R.id.tv_purchase_details_dj).text.toString().trim().toDouble() //单价
                     var tv_purchase_details_sl=findViewById<EditText>(R.id.tv_purchase_details_sl).text.toString().trim().toInt() //数量
                     var tv_purchase_details_je=findViewById<TextView>(R.id.tv_purchase_details_unit).text.toString().trim() //单位
                     // The map's "type" entry is always the fixed value "edit", not this screen's
                     // type field. Item and prodno come from the unchanged bean, so the receiver
                     // can match the row.
                     var itemMap = mapOf("type" to "edit",
                         "item" to data!!.item,
                         "prodno" to data!!.prodno,
                         "bz" to tv_purchase_details_bz,
                         "dj" to tv_purchase_details_dj,
                         "sl" to tv_purchase_details_sl,
                         "unit" to tv_purchase_details_je)
                     // The map goes out under the tag "PurchaseOrderListActivity" before the
                     // screen finishes.
                     RxBus.getInstance().send("PurchaseOrderListActivity",itemMap)
                     finish()
                }else{
                    //修改才进行回显
                    getData_2()
                 }
            }
        })

        //监听单价值改变
        findViewById<EditText>(R.id.tv_purchase_details_dj).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法","输入结束")
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.e("输入过程中执行该方法","开始输入")
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.e("输入过程中执行该方法","文字变化")
                //改变金额
                if(p0.toString().trim()!="" && p0.toString().toDouble()>0){
                    var sl=0
                    if(findViewById<EditText>(R.id.tv_purchase_details_sl).text.toString().trim()!=""){
                        sl=findViewById<EditText>(R.id.tv_purchase_details_sl).text.toString().toInt()
                    }
                        // The amount is the raw Double text, with no rounding or fixed decimals.
                        findViewById<TextView>(R.id.tv_purchase_details_je).setText((sl * p0.toString().toDouble()).toString())

                }
            }
        })
        //监听数量值改变
        findViewById<EditText>(R.id.tv_purchase_details_sl).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Log.e("输入过程中执行该方法","输入结束")
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.e("输入过程中执行该方法","开始输入")
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.e("输入过程中执行该方法","文字变化")
                //改变金额
                if(p0.toString().trim()!=""&&  p0.toString().toDouble()>0){
                    var dj=0.00
                    if(findViewById<EditText>(R.id.tv_purchase_details_dj).text.toString().trim()!=""){
                        dj=findViewById<EditText>(R.id.tv_purchase_details_dj).text.toString().toDouble()
                    }
                    findViewById<TextView>(R.id.tv_purchase_details_je).setText((dj * p0.toString().toInt()).toString())
                }
            }
        })

    }

    /**
     * 展示信息
     */
    private fun setView(data:ShoppingCartBean){
        //商品货号
        findViewById<TextView>(R.id.tv_purchase_details_prodno).setText(data.prodno)
        //商品名字
        findViewById<TextView>(R.id.tv_purchase_details_prodname).setText(data.prodname)
        //商品规格
        if(data.type!=""){
            // A non-empty spec is shown as text.
            findViewById<TextView>(R.id.tv_purchase_details_type).setText(data.type)
        }else {
            // An empty spec leaves the text unset and shows only the placeholder hint.
            findViewById<TextView>(R.id.tv_purchase_details_type).setHint("暂无规格")
        }
        //单位
        findViewById<TextView>(R.id.tv_purchase_details_unit).setText(data.unit)
        //单价
        findViewById<EditText>(R.id.tv_purchase_details_dj).setText(data.dj.toString())
        //数量
        findViewById<EditText>(R.id.tv_purchase_details_sl).setText(data.sl.toString())
        //备注
        findViewById<EditText>(R.id.tv_purchase_details_bz).setText(data.bz.toString())
        //金额
        findViewById<TextView>(R.id.tv_purchase_details_je).setText((data.dj*data.sl).toString())
    }

    /**
     *  //判断商品是否完整
     */
    fun isCreate():Boolean{

        // Checks quantity, then unit price, then remark. The first empty field gets a toast and
        // the method returns false. It returns true only when all three have text, and
        // whitespace-only text counts as filled.
        if(findViewById<EditText>(R.id.tv_purchase_details_sl).text.isNullOrEmpty()){
            shortToast(this,"请输入商品数量")
        }else if (findViewById<EditText>(R.id.tv_purchase_details_dj).text.isNullOrEmpty()){
            shortToast(this,"请输入商品单价")
        }else if(findViewById<EditText>(R.id.tv_purchase_details_bz).text.isNullOrEmpty()) {
            shortToast(this,"请输入备注")
        }else{
            return true
        }
        return false
    }

    /**
     * 参数
     */
    private fun getJson() = ShoppingCartBean().apply {
        // The shop id comes from getShopid. The next lines map the bean's own ids: mainsysid
        // becomes parentsysid, detailsysid becomes sysid, and dgdh becomes sjdh.
        shopid = getShopid(this@PurchaseDetailsActivity)
        parentsysid=this@PurchaseDetailsActivity.data!!.mainsysid
        sysid=this@PurchaseDetailsActivity.data!!.detailsysid
        item=this@PurchaseDetailsActivity.data!!.item
        prodno=this@PurchaseDetailsActivity.data!!.prodno
        prodname=this@PurchaseDetailsActivity.data!!.prodname
        //规格
        type=this@PurchaseDetailsActivity.data!!.type
        //单号
        sjdh=this@PurchaseDetailsActivity.data!!.dgdh
        //单位
        unit=findViewById<TextView>(R.id.tv_purchase_details_unit).text.toString()
        //数量
        sl=findViewById<EditText>(R.id.tv_purchase_details_sl).text.toString().toInt()
        //单价
        dj=findViewById<EditText>(R.id.tv_purchase_details_dj).text.toString().toDouble()
        //备注
        bz=findViewById<EditText>(R.id.tv_purchase_details_bz).text.toString()
    }

    /**
     * 修改采购商品
     */

    private fun getData_2() {
        // The same dialog goes to both the scheduler transformer and the observer.
        val dialog = createLoadingDialog()
        val baseBean = BaseRequestBean<ShoppingCartBean>()
        var databaseGradeInformation = BaseData()
        // para1 set to "Edit" is the only base-data field filled here.
        databaseGradeInformation.para1 = "Edit"
        baseBean.basedata = databaseGradeInformation
        // getJson reads the unit, quantity, price and remark from the views at this moment, so any
        // unsaved edits are included.
        baseBean.dataList = getJson()
        // getSign runs only after basedata and dataList are assigned.
        baseBean.getSign()
        LogUtil.d("==baseBean"+baseBean)
        // The call targets the "Pur" module with the "PurchaseDetailOperation" operation. It
        // expects a list of PaymentModeBean, but only the code and message are used.
        NewRetrofitUtil.getApi().getPaymentModeBeanRequest("Pur","PurchaseDetailOperation",baseBean)
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :NewCommonObserver<BaseResultBean<ArrayList<PaymentModeBean>>>(this@PurchaseDetailsActivity,dialog){
                override fun getDisposable(d: Disposable) {
                    // The subscription is kept in disposableList.
                    disposableList.add(d)
                }

                override fun onSuccess(result: BaseResultBean<ArrayList<PaymentModeBean>>) {
                    LogUtil.d(result.toString())
                    // Code 0 sets result code 2 with an empty intent and closes the screen. Any
                    // other code shows the server message and leaves the screen open so the user
                    // can retry.
                    if(result.code == 0){
                        val intent=Intent()
                        setResult(2,intent)
                        finish()
                    }else{
                        shortToast(this@PurchaseDetailsActivity, result.message)
                    }
                }

                // Request failures show the error text and keep the screen open.
                override fun onError(errorMsg: String) {
                    shortToast(this@PurchaseDetailsActivity,errorMsg)
                }
            })
    }


}
