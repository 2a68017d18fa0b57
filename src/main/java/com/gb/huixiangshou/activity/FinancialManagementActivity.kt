/*
 * Shows a shop's business totals for a date range and an optional cashier, and lists the details
 * for each payment method. initViews sets both ends of the range to today and loads the data.
 * Picking dates in selectDate's dialog, or a cashier through CashierManagerActivity, updates the
 * shared date and cashier fields and reloads. getShopBusinessData builds a signed ShopBusinessData
 * request from those fields, and on success setView fills the paired amount labels and the list.
 * Tapping a list row opens AcquireOrderActivity with that payment method and the range taken from
 * the shown date text.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.pos.CashierManagerActivity
import com.gb.huixiangshou.activity.shop.AcquireOrderActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopBusinessDataBean
import com.gb.huixiangshou.enjoy.mine.adapter.ShareReportAdapter
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_financial_management.*
import java.util.ArrayList
import java.util.Calendar

class FinancialManagementActivity:BaseActivity() {
    override fun viewId()=R.layout.activity_financial_management

    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this@FinancialManagementActivity).getString("company","") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this@FinancialManagementActivity).getString("shopid","") }
    /**
     * Range start as year, zero-based month and day. initViews replaces these defaults with today
     * before any request is built.
     */
    var startYear=2017
    var startMonth=4
    var startDay=1

    /**
     * Range end in the same zero-based form. It stays zero until initViews sets it to today.
     */
    var endYear=0
    var endMonth=0
    var endDay=0

    /**
     * Cashier id sent as Operator. Both values stay empty until CashierManagerActivity returns a
     * cashier.
     */
    var cashoperator=""
    var cashierName=""

    private val adapter by lazy { ShareReportAdapter(R.layout.item_financial_management) }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text=""
        head_navigation.onClick { finish() }

        // Calendar.MONTH is zero-based, so each formatted date adds one. On 5 March 2020, MONTH is
        // 2 and the label reads 2020/3/5至2020/3/5.
        val mCalendar= Calendar.getInstance()
        startYear=mCalendar.get(Calendar.YEAR)
        startMonth=mCalendar.get(Calendar.MONTH)
        startDay=mCalendar.get(Calendar.DATE)

        endYear=mCalendar.get(Calendar.YEAR)
        endMonth=mCalendar.get(Calendar.MONTH)
        endDay=mCalendar.get(Calendar.DATE)
        tv_financial_date.text="$startYear/${startMonth + 1}/$startDay" + "至" + "$endYear/${endMonth + 1}/$endDay"
        // The picker has already written the new dates into the fields, so the reload sends them;
        // the listener only receives the formatted text for the label.
        tv_financial_date.onClick {
            selectDate {
                tv_financial_date.text=it
                getShopBusinessData()
            }
        }

        rv_financial_management.layoutManager=LinearLayoutManager(this)
        rv_financial_management.adapter=adapter
        rv_financial_management.isNestedScrollingEnabled=false
        tv_financial_cashier.onClick {
            val accountManagerIntent=Intent(this,CashierManagerActivity::class.java)
            accountManagerIntent.putExtra("tag","")
            // Request code 24 is matched in onActivityResult.
            startActivityForResult(accountManagerIntent,24)
        }

        getShopBusinessData()

        adapter.setOnItemClick {
            val intent=Intent(this,AcquireOrderActivity::class.java)
            // Splitting on 至 yields the start and end text; for example, 2020/3/5至2020/3/9 gives
            // 2020/3/5 and 2020/3/9. Every place that sets this label, initViews and the dialog's
            // OK path, writes both halves.
            val day=tv_financial_date.text.split(*charArrayOf('至'))
            intent.putExtra("type","FinancialManagementActivity")
            intent.putExtra("payno",it.payno)
            intent.putExtra("payname",it.payname)
            intent.putExtra("startDate",day[0])
            intent.putExtra("endDate",day[1])
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data!=null){
            super.onActivityResult(requestCode, resultCode, data)
            // Only result code 8 for request 24 is handled. The returned cashier id becomes the
            // Operator filter, its name is shown, and the data reloads.
            if (requestCode==24&&resultCode==8){
                cashoperator=data.getStringExtra("cashoperator")
                cashierName=data.getStringExtra("cashierName")
                tv_financial_cashier.text=cashierName
                getShopBusinessData()
            }
        }
    }

    internal fun getShopBusinessData(){
        // The same loading dialog is passed to both the scheduler transformer and the observer.
        val dialog=createLoadingDialog(this)

        val baseRequestBean=BaseRequestBean<ShopBusinessData>()
        val shopBusinessData=ShopBusinessData()
        shopBusinessData.ShopID=getShopid(this)
        shopBusinessData.Operator=cashoperator
        // Dates are sent unpadded with one added to the month, in the same form as the label.
        shopBusinessData.StartDate="$startYear/${startMonth + 1}/$startDay"
        shopBusinessData.EndDate="$endYear/${endMonth + 1}/$endDay"
        baseRequestBean.dataList=shopBusinessData

        // Signing runs once every field of the payload is set, before the request is sent.
        getSign(baseRequestBean)
        LogUtil.d("==baseBean$baseRequestBean")

        NewRetrofitUtil.getApi().getShopBusinessDataBeanRequest("Shop","ShopBusinessData",baseRequestBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object :NewCommonObserver<BaseResultBean<ArrayList<ShopBusinessDataBean>>>(this,dialog){
                    override fun getDisposable(d: Disposable) {
                        // Keeps the subscription in the disposableList field inherited from
                        // BaseActivity.
                        disposableList.add(d)
                    }
                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopBusinessDataBean>>) {
                        LogUtil.d(it.toString())

                        // Code 0 means success, and only the first entry of data is shown. Any
                        // other code shows the server's message as a toast.
                        if (it.code==0){
                            setView(it.data.first())
                        }else{
                            this@FinancialManagementActivity.shortToast(it.message)
                        }
                    }
                    override fun onError(errorMsg: String) {
                        this@FinancialManagementActivity.shortToast(errorMsg)
                    }
                })
    }

    /**
     * Each metric has two labels, filled from the matching ...1 and ...2 fields as plain toString
     * text.
     */
    internal fun setView(data: ShopBusinessDataBean){
        tv_financial_onLine1.text=(data.onlineamount1.toString())
        tv_financial_onLine2.text=(data.onlineamount2.toString())
        tv_financial_offline1.text=(data.offlineamount1.toString())
        tv_financial_offline2.text=(data.offlineamount2.toString())
        tv_financial_rechargeCard1.text=(data.memberamount1.toString())
        tv_financial_rechargeCard2.text=(data.memberamount2.toString())
        tv_financial_meituan1.text=(data.othercouponamount1.toString())
        tv_financial_meituan2.text=(data.othercouponamount2.toString())
        tv_financial_businessVoucher1.text=(data.shopcouponamount1.toString())
        tv_financial_businessVoucher2.text=(data.shopcouponamount2.toString())
        tv_financial_platformTicket1.text=(data.platformcouponamount1.toString())
        tv_financial_platformTicket2.text=(data.platformcouponamount2.toString())
        tv_financial_lottery1.text=(data.lotteryamount1.toString())
        tv_financial_lottery2.text=(data.lotteryamount2.toString())
        tv_financial_refund1.text=(data.quitamount1.toString())
        tv_financial_refund2.text=(data.quitamount2.toString())
        tv_financial_expenditure1.text=(data.subamount1.toString())
        tv_financial_expenditure2.text=(data.subamount2.toString())
        tv_financial_statistics1.text=(data.totalamount1.toString())
        tv_financial_statistics2.text=(data.totalamount2.toString())

        // The empty-state image is shown only when paydetail has no rows.
        if (data.paydetail.isNotEmpty()){
            financial_management_img.visibility=View.GONE
        }else{
            financial_management_img.visibility=View.VISIBLE
        }


        // The list rows come from paydetail; a row tap reads payno and payname from the entry.
        adapter.setDatas(data.paydetail)

    }


    /**
     * Opens a dialog with one DatePicker shared by both ends of the range. Tapping the start or
     * end label points the picker at that end's fields and marks the label in app_main colour.
     * Because the picker writes straight into the activity's fields as it moves, OK only formats
     * them for the listener, while Cancel puts back the snapshot.
     */
    fun selectDate(listener: (String) -> Unit){
        val view= LayoutInflater.from(this).inflate(R.layout.dialog_member_datepicker,null)

        val startDate=view.findViewById<View>(R.id.tv_member_start_date) as TextView
        val endDate=view.findViewById<View>(R.id.tv_member_end_date) as TextView

        // Start is highlighted first because the picker opens on the start date.
        startDate.setTextColor(ContextCompat.getColor(this,R.color.app_main))
        endDate.setTextColor(ContextCompat.getColor(this,R.color.text_black))

        val datePicker=view.findViewById<View>(R.id.dp_member) as DatePicker
        // the dates as the dialog opened with them, put back if it is cancelled
        val old=intArrayOf(startYear, startMonth, startDay, endYear, endMonth, endDay)
        // Each change writes the start fields at once, before OK or Cancel is pressed.
        datePicker.init(startYear, startMonth, startDay) { view, year, monthOfYear, dayOfMonth ->
            startYear=year
            startMonth=monthOfYear
            startDay=dayOfMonth
        }

        // wrapInScrollView is false, so the custom view is used as inflated.
        MaterialDialog.Builder(this@FinancialManagementActivity)
                .customView(view,false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive{ dialog, which -> listener("$startYear/${startMonth + 1}/$startDay" + "至" + "$endYear/${endMonth + 1}/$endDay")}
                .onNegative{ dialog, which ->
                    startYear=old[0]; startMonth=old[1]; startDay=old[2]
                    endYear=old[3]; endMonth=old[4]; endDay=old[5]
                }
                .show()

        // init points the picker at the start date and replaces its listener, so later moves
        // change only the start fields.
        startDate.onClick {
            startDate.setTextColor(ContextCompat.getColor(this,R.color.app_main))
            endDate.setTextColor(ContextCompat.getColor(this,R.color.text_black))
            datePicker.init(startYear, startMonth, startDay) { view, year, monthOfYear, dayOfMonth ->
                startYear=year
                startMonth=monthOfYear
                startDay=dayOfMonth
            }
        }

        // Same as the start label, but for the end fields, so moves after this tap change only the
        // end of the range.
        endDate.onClick {
            startDate.setTextColor(ContextCompat.getColor(this,R.color.text_black))
            endDate.setTextColor(ContextCompat.getColor(this,R.color.app_main))
            datePicker.init(endYear, endMonth, endDay) { view, year, monthOfYear, dayOfMonth ->
                endYear=year
                endMonth=monthOfYear
                endDay=dayOfMonth
            }
        }
    }

    /**
     * Request payload placed in BaseRequestBean.dataList, with field names capitalised as written.
     * Operator holds the cashier id and is empty when none has been chosen.
     */
    data class ShopBusinessData(var ShopID:String="",
                                var StartDate:String="",
                                var Operator:String="",//收银员ID
                                var EndDate:String="")
}
