/*
 * Shows the shop's withdrawal history. loadData requests rows from the CMS_ShopWithdraw table,
 * filtered by the stored company and shop id, and turns the response table into single records. It
 * then appends one inflated item view per record to cash_record_container, in the order received.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.findTextView
import com.gb.huixiangshou.common.inflater
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CashRecordInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_cash_record.*

class CashRecordActivity : BaseActivity() {

    // Read once from prefs on first access, so later preference changes are not seen; NONE skips
    // locking because access comes through this activity's callbacks.
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }

    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text = "提现记录"

        head_navigation.onClick {
            finish()
        }
    }

    // The condition joins the company and shop id filters with AND, and rows come back newest
    // first by create_date.
    private fun cashRecordData(): Observable<BasePojo<CashRecordInfo>> = HTTPUtil.c3(

            generateC3(table = "CMS_ShopWithdraw",
                    fields = "*",
                    condition = "COMPANY$=$${company}\$AND\$SHOPID$=$${shopId}",
                    order = "create_date desc"),

            object : TypeToken<BasePojo<CashRecordInfo>>() {}.type)

    override fun loadData() {
        // flatMap emits each row of dataSet.table separately, so generationItemView runs once per
        // record.
        cashRecordData()
                .flatMap { Observable.fromIterable(it.dataSet.table) }
                .IOsubscribe(Consumer {
                    generationItemView(it)
                })
    }


    private fun generationItemView(data: CashRecordInfo) {

        // attachToRoot is false, so the view is sized for the container but only added explicitly.
        var view = inflater.inflate(R.layout.item_cash_record,
                cash_record_container, false)

        var tv_price = view.findTextView(R.id.item_cash_record_price)
        var tv_status = view.findTextView(R.id.item_cash_record_status)
        var tv_cretime = view.findTextView(R.id.item_cash_record_date)

        view.tag = data
        // Drops the last two characters, e.g. "12345" shows "123"; values shorter than two
        // characters throw.
        tv_price.text = data.withdrawCash.substring(0, data.withdrawCash.length - 2)
        tv_status.text = data.remark
        tv_cretime.text = data.getCREATE_DATE()

        cash_record_container.addView(view)
    }

    override fun viewId(): Int = R.layout.activity_cash_record

}
