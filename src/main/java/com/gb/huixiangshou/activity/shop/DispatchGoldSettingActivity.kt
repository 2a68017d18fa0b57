/*
 * Shows one day's settings for a shop, lets the user pick another day, recalculate the figures or
 * write them back. `initViews` sets `endTime` to yesterday and loads it with `getData("Read")`.
 * Picking a date in the calendar dialog updates `endTime`, and closing the dialog reloads. The two
 * action buttons either send the edited unit price and rate to `getPieData`, or call
 * `getData("Write")`. Every response goes through `setView`, which fills the fields and list,
 * stores `totalamount` for the buttons' check and switches buttons by `status`.
 */
package com.gb.huixiangshou.activity.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.gb.huixiangshou.R
import com.gb.huixiangshou.adapter.shop.DispatchGoldSettingAdapter
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getShopid
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseData
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.model.BaseResultBean
import com.gb.huixiangshou.model.DispatchGoldSettingBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.NewCommonObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.gb.huixiangshou.common.createLoadingDialog

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.activity_dispatch_gold_setting.*
import kotlinx.android.synthetic.main.dialog_calendar.view.*

/**
 * 派派金设置
 */
class DispatchGoldSettingActivity : BaseActivity() {
    // Read from preferences on first use only, with no locking, so it is meant for the main
    // thread. A missing key gives an empty string.
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    // Selected day as "yyyy/MM/dd". The dialog, the read/write request (`para3`) and the
    // recalculation (`piedate`) all share it. It must be set before `createDialogTime` parses it.
    private var endTime = ""

    // The `@delegate` target puts the suppression on the lazy delegate that holds the formatter,
    // not on the property.
    @delegate:SuppressLint("SimpleDateFormat")
    private val simpleDateFormat by lazy { SimpleDateFormat("yyyy/MM/dd", Locale.CHINA) }
    private val adapter: DispatchGoldSettingAdapter by lazy { DispatchGoldSettingAdapter(R.layout.item_dispatch_gold_setting) }

    override fun viewId(): Int = R.layout.activity_dispatch_gold_setting
    // Turnover from the last response. It stays 0.0 until the first load succeeds, so until then
    // both action buttons only show the no-data toast.
    var totalamount: Double = 0.0
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "派派金设置"
        head_navigation.onClick { finish() }
        // Defaults to the day before today, matching the calendar's maximum date. For example, on
        // the 3rd of a month the default is the 2nd.
        val calendar =Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        endTime = simpleDateFormat.format(calendar.time)

        // The request is asynchronous, so the date label set below shows before any data arrives.
        getData("Read")

        tv_dispatch_gold_setting_time.text = endTime
        tv_dispatch_gold_setting_time.setOnClickListener {
            // The dismiss listener runs after either button, so cancelling also reloads the
            // unchanged date.
            createDialogTime("选择日期").setOnDismissListener {
                tv_dispatch_gold_setting_time.text = endTime
                getData("Read")
            }
        }
        rv_dispatch_gold_setting.layoutManager = LinearLayoutManager(this@DispatchGoldSettingActivity)
        rv_dispatch_gold_setting.adapter = adapter

        // Recalculates with the user's edited values, but only when the loaded day has turnover.
        btn_dispatch_gold_setting_time_cs.setOnClickListener {
            when {
                totalamount == 0.0 -> shortToast("当天没有营业数据")
                else -> getPieData()
            }

        }

        // Sends the same request as the initial load, in "Write" mode, for the current `endTime`.
        btn_dispatch_gold_setting_time_ps.setOnClickListener {
            when {
                totalamount == 0.0 -> shortToast("当天没有营业数据")
                else -> getData("Write")
            }
        }
    }

    private fun createDialogTime(title: String): AlertDialog {
        val dialog = CustomDialog.Builder(this@DispatchGoldSettingActivity)
        val dateView = LayoutInflater.from(this@DispatchGoldSettingActivity).inflate(R.layout.dialog_calendar, null, false)

        // `endTime` must parse with `simpleDateFormat`. The dialog opens on the date currently
        // chosen.
        dateView.mcv.setSelectedDate(simpleDateFormat.parse(endTime))
        val calendar =Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        // Caps selection at yesterday, so today and later days cannot be picked.
        dateView.mcv.state().edit().setMaximumDate(calendar.time).commit()
        val customDialog = dialog.setTitle(title)
                .setCustomView(dateView)
                .setPositiveButton({
                    // `endTime` is updated before `dismiss()`, so the dismiss listener in
                    // `initViews` already sees the new date.
                    endTime = simpleDateFormat.format(dateView.mcv.selectedDate.date)
                    dismiss()
                })
                .setNegativeButton({ dismiss() }).create()

        // The dialog is shown before it is returned. The caller adds its dismiss listener
        // afterwards, which still works because dismissal happens later.
        customDialog.show()
        return customDialog
    }

    // Fills the screen from one record. It is shared by the read/write and recalculation
    // responses.
    private fun setView(data: DispatchGoldSettingBean) {
        tv_dispatch_gold_setting_cardinalNumber.text = data.basequantity.toString()
        tv_dispatch_gold_setting_unitPrice.setText(data.permoney.toString())
        tv_dispatch_gold_setting_proportion.setText(data.rate.toString())
        tv_dispatch_gold_setting_turnover.text = data.totalamount.toString()
        tv_dispatch_gold_setting_gd.text = data.joinquantity.toString()
        totalamount = data.totalamount
        // With status "N" the write and recalculate buttons show. With any other status only the
        // third button shows.
        if (data.status == "N") {
            btn_dispatch_gold_setting_time_ps.visibility = View.VISIBLE
            btn_dispatch_gold_setting_time_cs.visibility = View.VISIBLE
            btn_dispatch_gold_setting_time_yps.visibility = View.GONE
        } else {
            btn_dispatch_gold_setting_time_ps.visibility = View.GONE
            btn_dispatch_gold_setting_time_cs.visibility = View.GONE
            btn_dispatch_gold_setting_time_yps.visibility = View.VISIBLE
        }
        if (data.totalamount == 0.0) {
            shortToast("当天没有营业数据")
        }
        // Either branch replaces the list. An empty `partnerlist` clears rows left from a previous
        // date.
        if (data.partnerlist.isNotEmpty())
            adapter.setDatas(data.partnerlist)
        else
            adapter.setDatas(emptyList())

    }

    // `mode` is passed through as `para2`. The screen uses "Read" and "Write", both against the
    // "PieGoldData" action, with `shopId` and `endTime`.
    fun getData(mode: String) {
        val dialog = createLoadingDialog()
        val bean = BaseRequestBean<Any>()
        val data = BaseData()
        data.apply {
            para1 = shopId
            para2 = mode
            para3 = endTime

        }
        bean.basedata = data
        getSign(bean)
        LogUtil.d("==baseBean${bean}")
        NewRetrofitUtil.getApi().getDispatchGoldSettingBeanRequest("PieGold", "PieGoldData", bean).compose(Transformer.switchSchedulers(dialog)).subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<DispatchGoldSettingBean>>>(this, dialog) {
            override fun getDisposable(d: Disposable) {
                // Each subscription is added to `disposableList` from the base activity.
                disposableList.add(d)
            }

            override fun onSuccess(it: BaseResultBean<ArrayList<DispatchGoldSettingBean>>) {
                LogUtil.d(it.toString())
                if (it.code == 0) {
                    // Only the first record of the returned list is used. `first()` needs at least
                    // one element.
                    setView(it.data.first())
                } else {
                    shortToast(it.message)
                }
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }

        })
    }

    // Validates both edited fields and stops with a toast before any dialog or request if either
    // does not parse.
    private fun getPieData() {
        val unitPrice = tv_dispatch_gold_setting_unitPrice.text.toString().toIntOrNull()
        if (unitPrice == null) {
            shortToast("基础金额请输入整数")
            return
        }
        val rateValue = tv_dispatch_gold_setting_proportion.text.toString().toDoubleOrNull()
        if (rateValue == null) {
            shortToast("分摊比例请输入数字")
            return
        }
        val dialog = createLoadingDialog()

        val bean = BaseRequestBean<Any>()

        val calc = PieGoldReCalc()
        calc.apply {
            // The unit price is checked above as a plain whole number, for example "12" but not
            // "12.5" or blank; the rate is shown as a decimal ("5.0"), so it is read as one.
            basequantity = tv_dispatch_gold_setting_cardinalNumber.text.toString().toInt()
            permoney = unitPrice
            piedate = endTime
            // The rate is truncated to a whole number, so "5.9" is sent as 5.
            rate = rateValue.toInt()
            shopid = getShopid()
        }
        // Unlike `getData`, the payload goes in `dataList` rather than `basedata`.
        bean.dataList = calc
        getSign(bean)
        LogUtil.d("==baseBean${bean}")
        // Same endpoint as `getData` with the "PieGoldReCalc" action. The response is handled
        // exactly like a read.
        NewRetrofitUtil.getApi().getDispatchGoldSettingBeanRequest("PieGold", "PieGoldReCalc", bean).compose(Transformer.switchSchedulers(dialog)).subscribe(object : NewCommonObserver<BaseResultBean<ArrayList<DispatchGoldSettingBean>>>(this, dialog) {
            override fun getDisposable(d: Disposable) {
                disposableList.add(d)
            }

            override fun onSuccess(it: BaseResultBean<ArrayList<DispatchGoldSettingBean>>) {
                LogUtil.d(it.toString())
                if (it.code == 0) {
                    setView(it.data.first())
                } else {
                    shortToast(it.message)
                }
            }

            override fun onError(errorMsg: String) {
                shortToast(errorMsg)
            }

        })
    }

    // Request body for recalculation. Field names match what `getPieData` fills in, and the
    // defaults apply only until `apply` sets them.
    data class PieGoldReCalc(var basequantity: Int = 0, var permoney: Int = 0, var piedate: String = "", var rate: Int = 0, var shopid: String = "")
}
