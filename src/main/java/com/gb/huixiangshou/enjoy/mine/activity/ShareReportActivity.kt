/*
 * Shows a shop's business report for a chosen date range. It fills a set of amount labels and a
 * payment-detail list from one server call. startTime and endTime are the shared state: the two
 * calendar dialogs write them, the date labels show them, and getShopBusinessData sends them with
 * shopid. Closing either dialog, the first load in initViews and a swipe-to-refresh all go through
 * getShopBusinessData. A reply with code 0 reaches setView, and errors or other codes appear as
 * short toasts.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getMS001
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.enjoy.bean.ShopBusinessDataBean
import com.gb.huixiangshou.enjoy.mine.adapter.ShareReportAdapter
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.DateUtils
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewPersonalCommonObserver
import com.gb.huixiangshou.util.request.NewPersonalRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getPersonalSign
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_share_report.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 股份报表
 */
class ShareReportActivity : BaseActivity() {
    /**
     * Taken from the launching intent in initViews before the first request, and sent as ShopID in
     * every request.
     */
    var shopid: String = ""
    private val sdf = SimpleDateFormat("yyyy/MM/dd").format(Date())
    /**
     * Start and end both begin at today, so the first load covers a single day.
     */
    var startTime = sdf
    var endTime = sdf
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        this.head_navigation.setOnClickListener { finish() }
        this.head_title.text = "股份报表"
        // Must be read before the getShopBusinessData call further down, since the request copies
        // shopid at call time.
        shopid = intent.getStringExtra("shopid")
        this.tv_share_report_StartDate.text = sdf
        this.tv_share_report_EndDate.text = sdf
        this.tv_share_report_StartDate.onClick {
            // The dismiss listener fires on both OK and cancel, so the label is rewritten and the
            // report reloads even when the user cancels. In that case startTime is unchanged.
            createDialogTime("选择日期").setOnDismissListener {
                this.tv_share_report_StartDate.text = startTime
                getShopBusinessData()
            }
        }
        this.tv_share_report_EndDate.onClick {
            createDialogEndTime("选择日期").setOnDismissListener {
                this.tv_share_report_EndDate.text = endTime
                // Rewrites the start label from startTime as well, so both labels match the values
                // the reload will send.
                this.tv_share_report_StartDate.text = startTime
                getShopBusinessData()
            }
        }
        this.rv_share_report.layoutManager = LinearLayoutManager(this)
        this.rv_share_report.adapter = adapter
        this.rv_share_report.isNestedScrollingEnabled = false
        // Runs only after the adapter is attached, so setView always has a list to fill.
        getShopBusinessData()
        this.refresh_share_report.setOnRefreshListener { getShopBusinessData() }
    }

    private val allList = ArrayList<ShopBusinessDataBean.PaydetailBean>()
    private val adapter by lazy { ShareReportAdapter(R.layout.item_financial_management) }

    /**
     * Opens a calendar preselected at startTime and returns the dialog already shown, so the
     * caller can attach a dismiss listener. OK stores the picked day in startTime as yyyy/MM/dd
     * text; cancel only closes.
     */
    fun createDialogTime(title: String): AlertDialog {
        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null, false)
        view.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(DateUtils.getDate(startTime, 0))
        // Caps the calendar at the current day, so future dates cannot be picked.
        view.findViewById<MaterialCalendarView>(R.id.mcv).state().edit()
                .setMaximumDate(Calendar.getInstance())
                .commit()
        val dialog = CustomDialog.Builder(context)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    val df = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    val selectedDay = view.findViewById<MaterialCalendarView>(R.id.mcv).selectedDate
                    val date = df.format(selectedDay.date)
                    // startTime is assigned before dismiss(), because the caller's dismiss
                    // listener reads it to update the label and request data.
                    startTime = date
                    dismiss()
                })
                .setNegativeButton({ dismiss() })
                .create()
        dialog.show()
        return dialog
    }

    /**
     * Same flow as createDialogTime but reads and writes endTime. The two values are not compared
     * with each other.
     */
    fun createDialogEndTime(title: String): AlertDialog {
        val context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null, false)
        view.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(DateUtils.getDate(endTime, 0))
        view.findViewById<MaterialCalendarView>(R.id.mcv).state().edit()
                .setMaximumDate(Calendar.getInstance())
                .commit()
        val dialog = CustomDialog.Builder(context)
                .setTitle(title)
                .setCustomView(view)
                .setPositiveButton({
                    val df = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    val selectedDay = view.findViewById<MaterialCalendarView>(R.id.mcv).selectedDate
                    val date = df.format(selectedDay.date)
                    // Assigned before dismiss() so the dismiss listener in initViews sends the new
                    // end date.
                    endTime = date
                    dismiss()
                })
                .setNegativeButton({ dismiss() })
                .create()
        dialog.show()
        return dialog
    }

    /**
     * Writes each paired amount with a ￥ prefix, then hands paydetail to the adapter. The
     * placeholder image shows only when that list is empty.
     */
    fun setView(data: ShopBusinessDataBean) {
        this.tv_share_report_onlineamount1.text = "￥${data.onlineamount1}"
        this.tv_share_report_onlineamount2.text = "￥${data.onlineamount2}"
        this.tv_share_report_offlineamount1.text = "￥${data.offlineamount1}"
        this.tv_share_report_offlineamount2.text = "￥${data.offlineamount2}"
        this.tv_share_report_memberamount1.text = "￥${data.memberamount1}"
        this.tv_share_report_memberamount2.text = "￥${data.memberamount2}"
        this.tv_share_report_othercouponamount1.text = "￥${data.othercouponamount1}"
        this.tv_share_report_othercouponamount2.text = "￥${data.othercouponamount2}"
        this.tv_share_report_shopcouponamount1.text = "￥${data.shopcouponamount1}"
        this.tv_share_report_shopcouponamount2.text = "￥${data.shopcouponamount2}"
        this.tv_share_report_platformcouponamount1.text = "￥${data.platformcouponamount1}"
        this.tv_share_report_platformcouponamount2.text = "￥${data.platformcouponamount2}"
        this.tv_share_report_lotteryamount1.text = "￥${data.lotteryamount1}"
        this.tv_share_report_lotteryamount2.text = "￥${data.lotteryamount2}"
        this.tv_share_report_quitamount1.text = "￥${data.quitamount1}"
        this.tv_share_report_quitamount2.text = "￥${data.quitamount2}"
        this.tv_share_report_subamount1.text = "￥${data.subamount1}"
        this.tv_share_report_subamount2.text = "￥${data.subamount2}"
        this.tv_share_report_totalamount1.text = "￥${data.totalamount1}"
        this.tv_share_report_totalamount2.text = "￥${data.totalamount2}"
        // With an empty paydetail the list shows no rows, and the image becomes visible in their
        // place.
        if (data.paydetail.isNotEmpty()) {
            this.img_share_report.visibility = View.GONE
        } else {
            this.img_share_report.visibility = View.VISIBLE
        }
        adapter.setDatas(data.paydetail)
    }


    /**
     * 股份报表
     */
    @SuppressLint("SimpleDateFormat", "CheckResult")
    fun getShopBusinessData() {
        // The same loading dialog goes to the scheduler transformer and to the observer, which
        // manage it around the call.
        val dialog = createLoadingDialog()
        // The request wraps basedata, holding para1 from getMS001, and dataList, holding the shop
        // and date range.
        val baseBean = BaseRequestBean<ShopBusinessData>()
        val data = BaseData()
        data.para1 = getMS001(this!!)
        baseBean.basedata = data
        val rDataList = ShopBusinessData()
        // Copies the current shopid, startTime and endTime, so later date changes do not affect a
        // request already built.
        rDataList.apply {
            ShopID = shopid
            StartDate = startTime
            EndDate = endTime
        }
        baseBean.dataList = rDataList
        // Called only after basedata and dataList are both set, so signing covers the complete
        // request. Moving it earlier would sign a partial body.
        getPersonalSign(baseBean)
        LogUtil.d("==baseBean" + baseBean)
        NewPersonalRetrofitUtil.getApi().getShopBusinessDataBeanRequest("Shop", "ShopBusinessData", baseBean)
                .compose(Transformer.switchSchedulers(dialog))
                .subscribe(object : NewPersonalCommonObserver<BaseResultBean<ArrayList<ShopBusinessDataBean>>>(this, dialog) {
                    @SuppressLint("CheckResult")
                    override fun getDisposable(d: Disposable) {
                        // Keeps the subscription in disposableList so it can be tracked together
                        // with the activity's other requests.
                        disposableList.add(d)
                    }

                    override fun onError(errorMsg: String) {
                        // Stops the refresh spinner on failure, since a swipe may have started it.
                        this@ShareReportActivity.refresh_share_report.isRefreshing = false
                        shortToast(this@ShareReportActivity, errorMsg)
                    }

                    // Runs after any reply, also one with a non-zero code that never reaches onSuccess.
                    override fun doOnCompleted() {
                        super.doOnCompleted()
                        this@ShareReportActivity.refresh_share_report.isRefreshing = false
                    }

                    @SuppressLint("CheckResult")
                    override fun onSuccess(it: BaseResultBean<ArrayList<ShopBusinessDataBean>>) {
                        LogUtil.d(it.toString())
                        // Only code 0 counts as success. The first element of the returned list
                        // supplies the report, and any other code shows the server's message.
                        if (it.code == 0) {
                            setView(it.data.first())
                        } else {
                            shortToast(this@ShareReportActivity, it.message)
                        }
                    }
                })
    }

    override fun viewId(): Int {
        return R.layout.activity_share_report
    }

    /**
     * Request payload placed in dataList. Its property names keep their capital letters, and the
     * dates are the yyyy/MM/dd text produced by the dialogs.
     */
    data class ShopBusinessData(var ShopID: String = "", var StartDate: String = "", var EndDate: String = "")
}
