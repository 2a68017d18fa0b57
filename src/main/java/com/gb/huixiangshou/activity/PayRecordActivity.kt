/*
 * Shows the shop's payment records as a paged list, filtered by payment type and optionally by one
 * member. initViews builds the list, loads page 1 and then attaches a RefreshLoadListener whose
 * load-more calls getData with the next page. getData sends the stored company and shop id, the
 * current OrderType and the member number, then passes the parsed rows and the shared allList to
 * refreshLoad. The dropdown from popupWindow changes OrderType, resets the listener's page and
 * reloads page 1.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.PayRecordAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.MemberInfo
import com.gb.huixiangshou.model.PayRecordInfo
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_pay_record.*
import kotlin.LazyThreadSafetyMode

class PayRecordActivity : BaseActivity() {

    /**
     * Assigned in initViews only after the first getData call, so the popup handlers that call
     * setPage depend on initViews having run.
     */
    private lateinit var listener: RefreshLoadListener
    internal var mCustomPopWindow: CustomPopWindow? = null

    /**
     * An empty string sends no type filter; handleLogic swaps in BANKPAY, WEIXIN, ALIPAY or 0001.
     */
    var OrderType:String?=null
    var memberno:String?=null

    /**
     * Becomes "info" only when the launching intent had extras, which makes getData filter by
     * memberInfo.ms001.
     */
    var str=""
    /**
     * Read from preferences on first use, with "" when the key is missing; the NONE mode fits
     * because access stays on the UI thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("company","") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid","") }

    /**
     * The item callback ignores which row was tapped; setIntent forwards the adapter's whole data.
     */
    private val adapter by lazy { PayRecordAdapter { setIntent() } }
    /**
     * The same list is handed to refreshLoad on every response and then given to the adapter, so
     * it holds the rows shown across pages.
     */
    private val allList=ArrayList<PayRecordInfo>()
    var memberInfo = MemberInfo()
    /**
     * Puts adapter.data under the key "info" as a Serializable for PayDetailsActivity.
     */
    fun setIntent(){
        val intent = Intent(this,PayDetailsActivity::class.java)
        val data = adapter.data
        val bundle = Bundle()
        bundle.putSerializable("info",data)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    override fun viewId()=R.layout.activity_pay_record
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text="收单记录"
        head_navigation.onClick{
            finish()
        }
        val intent = intent
        val extras = intent.extras
        // Any extras at all switch to member mode, and the !! throws if they lack an "info"
        // parcelable.
        if (extras!=null){
            str="info"
            memberInfo = extras.getParcelable("info")!!
        }
        pay_record.onClick {
            popupWindow()
        }

        rv_pay_record.layoutManager=LinearLayoutManager(this)
        rv_pay_record.adapter=adapter
        rv_pay_record.setHasFixedSize(true)

        // Set before the first request so OrderType.toString() sends "" rather than "null".
        OrderType=""
        getData(1)

        listener= object : RefreshLoadListener(refresh_pay_record,rv_pay_record){
            override fun onLoadMore(page: Int) {
                getData(page)
            }

        }
    }

    private fun getData(page:Int) {
        // Worked out again on every call, so member mode holds for refreshes, load-more and type
        // changes alike.
        memberno = if (str=="info"){
            memberInfo.ms001
        }else{
            ""
        }
        // Dates are left empty and PageSize is fixed at 20, so for example page 2 is sent as
        // PageIndex "2" with PageSize "20".
        IOsubscribe(
            HTTPUtil.mallservice(
                "GetShopOrderInfo4", mapOf(
                    "company" to company.toString(),
                    "shopid" to shopId.toString(),
                    "OrderType" to OrderType.toString(),
                    "memberno" to memberno.toString(),
                    "startDate" to "",
                    "endDate" to "",
                    "PageIndex" to page.toString(),
                    "PageSize" to "20",
                    "CipherText" to Constant.CIPHERTEXT
                )
            ), Consumer {
                val fromJson = Gson().fromJson<BasePojo<PayRecordInfo>>(
                    it,
                    object : TypeToken<BasePojo<PayRecordInfo>>() {}.type
                )
                val table = fromJson.dataSet.table

                //刷新加载
                refreshLoad(
                    page = page, refresh = refresh_pay_record,
                    imgNoData = img_pay_record, it = table, allList = allList
                )
                // The adapter gets allList, not table, so whatever refreshLoad kept in allList is
                // what appears.
                adapter.setData(allList)
            }, Consumer {
                // On failure the no-data image is shown and the rows already in the list are left
                // unchanged.
                img_pay_record.visibility=View.VISIBLE
                Log.e("payR",it.toString())
            })
    }



    /**
     * 创建popWindow
     */
    private fun popupWindow(){
        val contentView= LayoutInflater.from(this)
            .inflate(R.layout.item_pay_record_popupwindow,null)
        // Clicks are wired before the window exists; handlers reach it through mCustomPopWindow,
        // which is set just below.
        handleLogic(contentView)

        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .create()
            .showAsDropDown(pay_record,0,0)
    }

    private fun handleLogic(contentView: View) {
        // Each option dismisses the window, sets OrderType and the header label, then resets the
        // listener to page 1 before reloading, so load-more continues from page 2 under the new
        // filter.
        val clickListener= View.OnClickListener {
            mCustomPopWindow?.dissmiss()
            when (it.id){
                R.id.pop_all_order->{
                    OrderType=""
                    qbdd.text="全部订单"
                    listener.setPage(1)
                    getData(1)
                }
                R.id.pop_offline_order->{
                    OrderType="BANKPAY"
                    qbdd.text="银联刷卡收款"
                    listener.setPage(1)
                    getData(1)
                }
                R.id.pop_refund_order->{
                    OrderType="WEIXIN"
                    qbdd.text="微信收款"
                    listener.setPage(1)
                    getData(1)
                }
                R.id.pop_refund_zfb->{
                    OrderType="ALIPAY"
                    qbdd.text="支付宝收款"
                    listener.setPage(1)
                    getData(1)
                }
                R.id.pop_offline_m->{
                    OrderType="0001"
                    qbdd.text="现金收款"
                    listener.setPage(1)
                    getData(1)
                }
            }
        }

        val pop_all_order = contentView.findViewById<TextView>(R.id.pop_all_order)
        val pop_offline_order = contentView.findViewById<TextView>(R.id.pop_offline_order)
        val pop_refund_order = contentView.findViewById<TextView>(R.id.pop_refund_order)
        val pop_refund_zfb = contentView.findViewById<TextView>(R.id.pop_refund_zfb)
        val pop_offline_m = contentView.findViewById<TextView>(R.id.pop_offline_m)
        pop_all_order.setOnClickListener(clickListener)
        pop_offline_order.setOnClickListener(clickListener)
        pop_refund_order.setOnClickListener(clickListener)
        pop_refund_zfb.setOnClickListener(clickListener)
        pop_offline_m.setOnClickListener(clickListener)
    }
}
