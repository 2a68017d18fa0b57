/*
 * Shows a shop's purchase orders in one list, filtered by status tabs, in one of two modes chosen
 * by the "tag" extra. initViews sets the title and tabs for the mode and loads the first tab.
 * Later tab changes call orderData (supplier list, B2BOrderInfo2) or orderDataS (own orders,
 * B2BOrderInfo1). The adapter's three callbacks read its info field for the tapped order and open
 * details, confirm deletion, or start payment. A successful deletion or a finished payment reloads
 * the pending-payment list.
 */
package com.gb.huixiangshou.activity.commodity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.market.FourPaymentsActivity
import com.gb.huixiangshou.activity.market.OrderDetailsActivity
import com.gb.huixiangshou.adapter.commodity.ShopPurchaseClassifyAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.market.OrderInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode

class SupplierManageActivity : BaseActivity() {

    /**
     * Read from preferences once, on first use, with an empty string as the fallback. NONE skips
     * synchronization, so these are meant to be read from a single thread.
     */
    private val company:String by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("company","")
    }
    private val shopId:String by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("shopid","")
    }
    /**
     * Null when the launching intent has no "tag" extra. Null then behaves like any value other
     * than the two strings checked below.
     */
    private val caseType:String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("tag")
    }
    override fun viewId(): Int = R.layout.activity_supplier_manage

    /**
     * Each lambda forwards to one of the handlers below. All three rely on adapter.info being the
     * tapped order when they run.
     */
    private val adapter: ShopPurchaseClassifyAdapter by lazy {
        ShopPurchaseClassifyAdapter({setIntent()},{onItemClick()},{onItemClickListener()})
    }
    //点击删除订单
    fun onItemClick(){
        val orderInfo = adapter.info
        // The !! throws if info is unset. Only pending-payment orders (待付款) can be deleted; orders
        // in any other state fall through with no action.
        when(orderInfo!!.pOtype){
            "待付款"->{
                AlertDialog.Builder(this)
                        .setTitle("确认删除")
                        .setMessage("要删除此订单？")
                        .setNegativeButton("确定",{_,_->
                            val sb002 = orderInfo.sB002
                            val shopid = orderInfo.shopid
                            classifyData(sb002,shopid)
                        })
                        .setNeutralButton("取消",{_,_->
                        })
                        .show()
            }
            "待审核"->{

            }
            else->{}
        }
    }
    //删除(作废)订单
    private fun classifyData(sb002:String,shopid:String){
        // billno carries the order's sB002 number. company comes from preferences, while shopid
        // comes from the order itself.
        val paramMap = mapOf("company" to company, "shopid" to shopid,"billno" to sb002,"CipherText" to Constant.CIPHERTEXT)
        HTTPUtil.b2bservice("B2BDeleteBill1", paramMap).IOsubscribe(
                Consumer { data->
                    if (data.trim()=="true"){
                        shortToast("删除成功")
                        // Mode 1 is the pending-payment tab, the only state from which deletion is
                        // offered.
                        orderDataS("1")
                    }

                },
                Consumer { error ->
                    Log.d("==B2BClassifyInfo",error.toString())
                })

    }
    fun onItemClickListener(){
        val orderInfo = adapter.info
        when(orderInfo!!.pOtype){
            "待付款"->{
                val intent = Intent(this,FourPaymentsActivity::class.java)
                intent.putExtra("sb002",orderInfo.sB002)
                intent.putExtra("price",orderInfo.sB023)
                intent.putExtra("shopid",orderInfo.shopid)
                // Request code 1 ties the payment screen to the check in onActivityResult.
                startActivityForResult(intent,1)
            }

            "待审核"->{

            }
            else->{}
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 is not RESULT_OK (-1). The payment screen must return exactly 1 for the
        // pending-payment orders to reload.
        if (requestCode==1&&resultCode==1){
            orderDataS("1")
        }

    }

    /**
     * Opens details for the tapped order. This no-argument overload leaves
     * Activity.setIntent(Intent) untouched, and OrderInfo travels as a Serializable under the key
     * info.
     */
    fun setIntent(){
        val intent = Intent(this,OrderDetailsActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("info",adapter.info)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Supplier mode hides the pending-payment tab and starts on the review tab. The tab
        // listener is attached only further down, so setting isChecked here does not fire it, and
        // the first load must be called by hand.
        if (caseType=="CommodityManager"){
            val headTitle = findViewById<TextView>(R.id.head_title)
            headTitle.text = "供应商管理"
            val headNavigation = findViewById<ImageView>(R.id.head_navigation)
            headNavigation.onClick {
                finish()
            }
            val rbSupplierPayment = findViewById<RadioButton>(R.id.rb_supplier_payment)
            rbSupplierPayment.visibility = View.GONE
            val divideSupplierPayment = findViewById<View>(R.id.divide_supplier_payment)
            divideSupplierPayment.visibility = View.GONE
            val rbSupplierReview = findViewById<RadioButton>(R.id.rb_supplier_review)
            rbSupplierReview.isChecked = true
            orderData("2")
        }else{
            val headNavigation = findViewById<ImageView>(R.id.head_navigation)
            headNavigation.onClick {
                finish()
            }
            val headTitle = findViewById<TextView>(R.id.head_title)
            headTitle.text = "我的订单"
            val rbSupplierPayment = findViewById<RadioButton>(R.id.rb_supplier_payment)
            rbSupplierPayment.isChecked=true

            // The first load is called by hand for the same reason as above: the listener is not
            // yet attached when the payment tab is checked.
            orderDataS("1")
        }
        findViewById<RecyclerView>(R.id.rv_supplier_manage).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_supplier_manage).adapter = adapter
        // Tabs map to modes 1 to 5 in order. Only the tag WholesaleMarketActivity uses the
        // own-order service. Any other tag, including null, uses the supplier service, and in that
        // case the payment tab reloads nothing.
        findViewById<RadioGroup>(R.id.rg_supplier_order).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rb_supplier_payment->{
                    if (caseType=="WholesaleMarketActivity"){
                        orderDataS("1")
                    }
                }
                R.id.rb_supplier_review->{
                    if (caseType=="WholesaleMarketActivity"){
                        orderDataS("2")
                    }else{
                        orderData("2")
                    }
                }
                R.id.rb_supplier_receive->{
                    if (caseType=="WholesaleMarketActivity"){
                        orderDataS("3")
                    }else{
                        orderData("3")
                    }

                }
                R.id.rb_supplier_complete->{
                    if (caseType=="WholesaleMarketActivity"){
                        orderDataS("4")
                    }else{
                        orderData("4")
                    }

                }
                R.id.rb_supplier_cancel->{
                    if (caseType=="WholesaleMarketActivity"){
                        orderDataS("5")
                    }else{
                        orderData("5")
                    }

                }
                else->{

                }
            }
        }
    }
    // 供应商管理,待审核,待收货,已完成,已取消
    private fun orderData(mode: String){
        // Fetches only the first page, index 0 with 20 rows, so a larger result set is cut at 20.
        val paramMap = mapOf("shopid" to shopId, "mode" to mode,"pageindex" to "0","pagesize" to "20","CipherText" to Constant.CIPHERTEXT)
        HTTPUtil.b2bservice("B2BOrderInfo2", paramMap).IOsubscribe(
                Consumer { data->
                    val result = data
                    val getList = Gson().fromJson<BasePojo<OrderInfo>>(result,object : TypeToken<BasePojo<OrderInfo>>(){}.type)
                    val table = getList.dataSet.table
                    // On an empty table the adapter gets a fresh empty list, which clears rows
                    // left from the previous tab. The placeholder image then replaces the hidden
                    // list.
                    if (table.size>0){
                        findViewById<RecyclerView>(R.id.rv_supplier_manage).visibility = View.VISIBLE
                        adapter.setData(table)
                        findViewById<ImageView>(R.id.img_supplier_manage).visibility = View.GONE
                    }else {
                        val b = arrayListOf<OrderInfo>()
                        adapter.setData(b)
                        findViewById<RecyclerView>(R.id.rv_supplier_manage).visibility = View.GONE
                        findViewById<ImageView>(R.id.img_supplier_manage).visibility = View.VISIBLE
                    }
                },
                Consumer { error ->
                    shortToast("加载失败")
                })

    }
    //我的订单,待付款,待审核,待收货,已完成,已取消
    private fun orderDataS(mode: String){
        // Uses the same request shape as orderData, but against B2BOrderInfo1. Unlike orderData,
        // it never changes the RecyclerView's visibility, only the placeholder image's.
        val paramMap = mapOf("shopid" to shopId, "mode" to mode,"pageindex" to "0","pagesize" to "20","CipherText" to Constant.CIPHERTEXT)
        HTTPUtil.b2bservice("B2BOrderInfo1", paramMap).IOsubscribe(
                Consumer { data->
                    val result = data
                    val getList = Gson().fromJson<BasePojo<OrderInfo>>(result,object : TypeToken<BasePojo<OrderInfo>>(){}.type)
                    val table = getList.dataSet.table
                    if (table.size>0){
                        adapter.setData(table)
                        findViewById<ImageView>(R.id.img_supplier_manage).visibility = View.GONE
                    }else {
                        val b = arrayListOf<OrderInfo>()
                        adapter.setData(b)
                        findViewById<ImageView>(R.id.img_supplier_manage).visibility = View.VISIBLE
                    }
                },
                Consumer { shortToast("加载失败") })

    }
}
