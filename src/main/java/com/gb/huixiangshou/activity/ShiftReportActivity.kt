/*
 * Shows a list of shift or daily reports for a date range, picking the report kind from the "from"
 * extra. The range starts one week back and ends today, and either date picker updates it and
 * reloads the list. Tapping a row serializes that row to JSON and shows a ShiftReportFragment over
 * the list inside details_container. The back arrow and the back key first close an open detail
 * view and only leave the screen when none is shown.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.ShiftReportAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.fragment.ShiftReportFragment
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.ReportInfo
import com.gb.huixiangshou.model.RiJieReport
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

class ShiftReportActivity : BaseActivity() {

    /**
     * Read lazily because the intent is not available until the activity is attached; it picks
     * both the title and which table is queried.
     */
    private val from: String by lazy { intent.getStringExtra("from") }

    /**
     * End of the query range, formatted as yyyy-MM-dd; the end date picker replaces it.
     */
    var curDay = SimpleDateFormat("yyyy-MM-dd").format(Date())
    private val weekAgoDay: String by lazy {
        // 7 * 24 * 3600 is 604,800 as an Int, and the 1000L factor makes the product 604,800,000
        // ms as a Long.
        val after = Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L)
        SimpleDateFormat("yyyy-MM-dd").format(after)
    }

    /**
     * Start of the query range; reading weekAgoDay here evaluates the lazy value during
     * construction.
     */
    var afterToDay = weekAgoDay

    override fun viewId(): Int {
        return R.layout.activity_shift_report
    }

    override fun initViews(savedInstanceState: Bundle?) {

        // The daily report has no use for the second top bar, so it is hidden.
        if (from == "日结报表") {
            findViewById<LinearLayout>(R.id.shift_report_top2).visibility = View.GONE
        }
        findViewById<TextView>(R.id.head_title).text = from
        findViewById<ImageView>(R.id.head_navigation).onClick {
            // closeDetailIfShown returns true only when no detail is open, so the first tap just
            // closes the detail.
            if (closeDetailIfShown()) finish()
        }
        findViewById<TextView>(R.id.shirt_Report_date_start).text = afterToDay
        findViewById<TextView>(R.id.shirt_Report_date_end).text = curDay
        findViewById<ImageView>(R.id.date_picker_start).onClick {
            showDatePicker { date ->
                findViewById<TextView>(R.id.shirt_Report_date_start).text = date
                afterToDay = date
                loadData()
            }
        }
        findViewById<ImageView>(R.id.date_picker_end).onClick {
            showDatePicker { date ->
                findViewById<TextView>(R.id.shirt_Report_date_end).text = date
                curDay = date
                loadData()
            }
        }

        // Row clicks pass the clicked item to startDetail.
        findViewById<RecyclerView>(R.id.report_list).adapter =
                ShiftReportAdapter(R.layout.item_shift_report) { startDetail(it) }

        findViewById<RecyclerView>(R.id.report_list).addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
    }

    fun startDetail(it: Any) {
        val dial = progressAlert(this, "正在加载", "请稍后")
        // The container is shown before the JSON is ready, so the fragment appears in a container
        // that is already visible.
        findViewById<FrameLayout>(R.id.details_container).visibility = View.VISIBLE
        Observable.just(it)
                .map {
                    Gson().toJson(it)
                }
                .subscribeOn(Schedulers.io())
                .IOsubscribe(Consumer {
                    dial.dismiss()

                    val fragment = ShiftReportFragment()
                    val bd = Bundle()
                    bd.putString("data", it)
                    bd.putString("from", from)
                    fragment.arguments = bd
                    // replace swaps out any earlier detail fragment, so only one detail shows at a
                    // time.
                    fragmentManager.beginTransaction().replace(R.id.details_container, fragment).commit()
                }, Consumer {
                    // On failure the error is only printed.
                    yprint(it.toString())
                })
    }

    fun showDatePicker(listener: (String) -> Unit) {
        val builder = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { dialog, which ->
                    val dp = (dialog.customView as ViewGroup).getChildAt(0) as DatePicker
                    // DatePicker months start at 0, hence the +1. Values are not zero-padded, so
                    // month index 2 and day 5 give "-3-5" rather than "-03-05".
                    listener("${dp.year}-${dp.month + 1}-${dp.dayOfMonth}")
                }

        builder.show()
    }

    private fun data(): Observable<BasePojo<ReportInfo>> {
        val params = mapOf<String, String>(
                "Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "POSPI",
                "SelectField" to "*",
                "Condition" to "PI003\$>=\$$afterToDay\$AND\$PI003\$<=\$$curDay\$AND\$area\$LIKE\$%%\$AND\$PI004\$LIKE\$%B001%",
                "SelectOrderBy" to "PI003",
                "Page" to "0",
                "PageSize" to "10",
                "CipherText" to Constant.CIPHERTEXT
        )
        val type = object : TypeToken<BasePojo<ReportInfo>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    private fun fetchRiJieReports(): Observable<BasePojo<RiJieReport>> {
        val params = mapOf<String, String>(
                "Method" to "GetCommSelectDataInfo4",
                "FromTableName" to "POSEI",
                "SelectField" to "*",
                "Condition" to "EI003\$>=\$$afterToDay\$AND\$EI003\$<=\$$curDay",
                "SelectOrderBy" to "EI003",
                "Page" to "0",
                "PageSize" to "10",
                "CipherText" to Constant.CIPHERTEXT
        )
        val type = object : TypeToken<BasePojo<RiJieReport>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    /**
     * Only the exact title "交班报表" selects the POSPI query. Any other title, including the daily
     * report, uses the POSEI query.
     */
    override fun loadData() {
        if (from != "交班报表") {
            fetchRiJieReports()
        }else{
            data()
        }

        if (from == "交班报表") {
            data().IOsubscribe(Consumer { t: BasePojo<ReportInfo> ->
                (findViewById<RecyclerView>(R.id.report_list).adapter as ShiftReportAdapter).setData(t.dataSet.table)
            })
        } else {
            fetchRiJieReports()
                    .IOsubscribe(Consumer { t: BasePojo<RiJieReport> ->
                        (findViewById<RecyclerView>(R.id.report_list).adapter as ShiftReportAdapter).apply {
                            // Daily rows go into data1, and cl is set so clicks on these rows also
                            // open startDetail.
                            data1 = t.dataSet.table
                            cl = {
                                startDetail(it)
                            }
                        }
                    })
        }
    }

    /**
     * Returns true when nothing was open, meaning the caller may leave. Otherwise it hides the
     * container and returns false, so the current back action is consumed.
     */
    private fun closeDetailIfShown(): Boolean {
        if (findViewById<FrameLayout>(R.id.details_container).visibility == View.VISIBLE) {
            fragmentManager.popBackStack()
            findViewById<FrameLayout>(R.id.details_container).visibility = View.GONE
            return false
        } else {
            return true
        }
    }

    override fun onBackPressed() {
        // Default back handling, which finishes the activity, runs only when no detail was open.
        if (closeDetailIfShown()) super.onBackPressed()
    }
}
