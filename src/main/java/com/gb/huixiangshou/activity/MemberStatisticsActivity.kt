/*
 * Shows a shop's members as a paged list with two totals, filtered by a date range and sorted by a
 * chosen key. initViews sets the start and end dates to today, sets up the list and loads page 1,
 * and the RefreshLoadListener then asks for later pages. Changing the range in selectDate's
 * dialog, or the sort key in the popup, reloads page 1 and resets the listener's page. Each load
 * builds a signed request from the date fields and orderby. The reply's member list is merged into
 * allList and its totals are shown by setView.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.shop.AcquireOrderActivity
import com.gb.huixiangshou.adapter.MemberManageAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.refreshLoad
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.MemberStatisticsBean
import com.gb.huixiangshou.util.CustomPopWindow
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.RefreshLoadListener
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member_statistics.*
import java.util.Calendar

class MemberStatisticsActivity : BaseActivity() {
    /**
     * Read from preferences on first access only, with an empty string as the default.
     */
    private val company: String by lazy {
        getPrefer().getString("company", "")
    }
    private val shopId: String by lazy {
        getPrefer().getString("shopid", "")
    }
    /**
     * Stays empty until a popup choice sets it to "amount" or "buycount", and is sent unchanged as
     * the request's sort key.
     */
    var orderby = ""
    /**
     * Holds the members gathered across loaded pages and is handed to refreshLoad together with
     * the adapter.
     */
    val allList = arrayListOf<MemberStatisticsBean.MemberlistBean>()
    private val adapter by lazy {
        MemberManageAdapter(R.layout.item_member_info)
    }
    /**
     * Assigned in initViews; the date and sort handlers set its page, so they rely on initViews
     * having run.
     */
    private lateinit var listener: RefreshLoadListener
    /**
     * Months are zero-based, as Calendar and DatePicker give them, so every formatted date adds 1:
     * MONTH 0 becomes "/1/". These starting values are replaced in initViews.
     */
    var startYear = 2020
    var startMonth = 0
    var startDay = 1
    var endYear = 0
    var endMonth = 0
    var endDay = 0
    override fun viewId(): Int {
        return R.layout.activity_member_statistics
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "会员统计"
        head_navigation.onClick { finish() }
        // Both ends are set to today, so the first query covers a single day.
        with(Calendar.getInstance()) {
            startYear = get(Calendar.YEAR)
            startMonth = get(Calendar.MONTH)
            startDay = get(Calendar.DAY_OF_MONTH)
            endYear = get(Calendar.YEAR)
            endMonth = get(Calendar.MONTH)
            endDay = get(Calendar.DAY_OF_MONTH)
        }
        val layoutManager = LinearLayoutManager(this)
        member_count_rv.layoutManager = layoutManager
        member_count_rv.adapter = adapter
        // Page 1 is requested before the listener exists; the listener's onLoadMore then fetches
        // each later page.
        getShopBillList(1)
        listener = object : RefreshLoadListener(
            refresh_member_count,
            member_count_rv
        ) {
            override fun onLoadMore(page: Int) {
                getShopBillList(page)
            }
        }
        // Shows the range as, for example, "2020/1/1至2020/1/1", the same format the dialog's
        // callback produces.
        tv_member_date.text = "$startYear/${startMonth + 1}/$startDay" + "至" + "$endYear/${endMonth + 1}/$endDay"
        tv_member_date.onClick {
            selectDate {
                tv_member_date.text = it
                getShopBillList(1)
                // Setting the listener back to page 1 makes later load-more requests continue from
                // the freshly loaded first page.
                listener.page = 1
            }
        }
        tv_member_orderby.onClick {
            createTypePopupWindow()
        }
        adapter.setOnItemClick {
            startActivity(Intent(this, AcquireOrderActivity::class.java).apply {
                putExtra("type", "MemberStatisticsActivity")
                putExtra("MemberNo", it.sb016)
            })
        }
    }

    /**
     * Shows a drop-down under lin_member_change. Each option sets orderby, reloads page 1, resets
     * the listener's page, relabels the sort button and closes the popup.
     */
    fun createTypePopupWindow() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_member_manage, null)
        val memberAmount = view.findViewById<LinearLayout>(R.id.lin_member_amount)
        val memberBuyCount = view.findViewById<LinearLayout>(R.id.lin_member_buycount)
        val ppw = CustomPopWindow.PopupWindowBuilder(this)
            .setView(view)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .create()
            .showAsDropDown(lin_member_change, 0, 0)
        memberAmount.onClick {
            orderby = "amount"
            getShopBillList(1)
            listener.page = 1
            tv_member_orderby.text = "按订单金额排序"
            ppw.dissmiss()
        }
        memberBuyCount.onClick {
            orderby = "buycount"
            getShopBillList(1)
            listener.page = 1
            tv_member_orderby.text = "按订单笔数排序"
            ppw.dissmiss()

        }
    }
    /**
     * Builds the payload from the current fields. Dates are not zero-padded: the fields for 5
     * March 2021 (month 2) give "2021/3/5".
     */
    private fun getJson(): ShopMemberList {
        return ShopMemberList(
            ShopID = getShopid(),
            orderby = orderby,
            StartDate = "$startYear/${startMonth + 1}/$startDay",
            EndDate = "$endYear/${endMonth + 1}/$endDay"
        )
    }

    data class ShopMemberList(
        var ShopID: String = "",
        var orderby: String = "",
        var StartDate: String = "",
        var EndDate: String = ""
    )

    /**
     * Sends one page of ten members for the current range and sort key. pageindex and pagesize go
     * in basedata, the filter goes in dataList, and getSign is called only after both are filled.
     * The loading dialog is passed to the scheduler transformer and to the observer.
     */
    internal fun getShopBillList(
        page: Int
    ) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<ShopMemberList>()
        val data = BaseData()
        data.pageindex = page
        data.pagesize = 10
        bean.basedata = data
        bean.dataList = getJson()
        bean.getSign()
        LogUtil.d("==baseBean" + bean.toString())
        NewRetrofitUtil.getApi().getMemberStatisticsBeanRequest(
            "Shop", "ShopMemberList", bean
        )
            .compose(Transformer.switchSchedulers(dialog))
            .subscribe(object :
                NewCommonObserver<BaseResultBean<ArrayList<MemberStatisticsBean>>>(
                    this,
                    dialog
                ) {
                override fun getDisposable(d: Disposable) {
                    // Adds the subscription to disposableList, the list the observer callback
                    // writes to.
                    disposableList.add(d)
                }

                override fun onError(errorMsg: String) {
                    shortToast(errorMsg)
                }

                override fun onSuccess(it: BaseResultBean<ArrayList<MemberStatisticsBean>>) {
                    LogUtil.d(it.toString())
                    // A code of 0 counts as success; any other code shows the server's message as
                    // a toast.
                    if (it.code == 0) {
                        // Only the first element of data is read. Its memberlist goes to
                        // refreshLoad with the page number, allList, the adapter, the refresh
                        // layout and member_count_img, and its totals go to setView.
                        refreshLoad(
                            page,
                            refresh_member_count,
                            member_count_img,
                            it.data.first().memberlist,
                            allList,
                            adapter
                        )
                        setView(it.data.first())

                    } else {
                        shortToast(it.message)
                    }
                }
            })
    }

    /**
     * Shows the overall member total and the current month's total from the same bean.
     */
    fun setView(info: MemberStatisticsBean) {
        member_count_total.text = info.MemberAllTotal.toString()
        member_count_this_month.text = info.MemberCurrentMonthTotal.toString()
    }

    /**
     * The picker writes straight into the activity's date fields as the user scrolls. OK passes
     * the formatted range to the callback, and Cancel puts back the values saved before the dialog
     * opened. Only one end is edited at a time, and the start end is selected first.
     */
    fun selectDate(listener: (date: String) -> Unit) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_member_datepicker, null)
        val startDate = view.findViewById<TextView>(R.id.tv_member_start_date)
        val endDate = view.findViewById<TextView>(R.id.tv_member_end_date)
        startDate.setTextColor(ContextCompat.getColor(this, R.color.app_main))
        endDate.setTextColor(ContextCompat.getColor(this, R.color.text_black))
        val dp = view.findViewById<DatePicker>(R.id.dp_member)
        // Snapshot of both ends, taken before any picker change, so Cancel can undo every edit.
        val oldStartYear = startYear
        val oldStartMonth = startMonth
        val oldStartDay = startDay
        val oldEndYear = endYear
        val oldEndMonth = endMonth
        val oldEndDay = endDay
        dp.init(
            startYear, startMonth, startDay
        ) { _, year, monthOfYear, dayOfMonth ->
            startYear = year
            startMonth = monthOfYear
            startDay = dayOfMonth
        }
        // customView's second argument is false, so the view is not wrapped in a scroll view. The
        // callback receives the range and does not read the date fields again.
        MaterialDialog.Builder(this)
            .customView(view, false)
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .onPositive { dialog, which ->
                listener("$startYear/${startMonth + 1}/$startDay" + "至" + "$endYear/${endMonth + 1}/$endDay")
            }
            .onNegative { dialog, which ->
                startYear = oldStartYear
                startMonth = oldStartMonth
                startDay = oldStartDay
                endYear = oldEndYear
                endMonth = oldEndMonth
                endDay = oldEndDay
            }
            .show()
        // Highlights the start label and re-inits the picker with the start date. Rebinding the
        // change callback makes later scrolling update only the start fields.
        startDate.onClick {
            startDate.setTextColor(ContextCompat.getColor(this@MemberStatisticsActivity, R.color.app_main))
            endDate.setTextColor(ContextCompat.getColor(this@MemberStatisticsActivity, R.color.text_black))
            dp.init(
                startYear, startMonth, startDay
            ) { _, year, monthOfYear, dayOfMonth ->
                startYear = year
                startMonth = monthOfYear
                startDay = dayOfMonth
            }
        }
        // Like the start label, but it loads the end date and binds the callback to the end
        // fields. For example, picking 10 May after this tap sets endMonth to 4, which is shown as
        // "/5/".
        endDate.onClick {
            startDate.setTextColor(ContextCompat.getColor(this@MemberStatisticsActivity, R.color.text_black))
            endDate.setTextColor(ContextCompat.getColor(this@MemberStatisticsActivity, R.color.app_main))
            dp.init(
                endYear, endMonth, endDay
            ) { _, year, monthOfYear, dayOfMonth ->
                endYear = year
                endMonth = monthOfYear
                endDay = dayOfMonth
            }
        }
    }
}
