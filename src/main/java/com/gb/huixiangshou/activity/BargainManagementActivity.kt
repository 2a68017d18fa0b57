/*
 * Builds a bargain record from a form and posts it to the server as a JSON string. The start and
 * end dates default to one week ago and today, and the times default to 08:00 and 18:00. Picker
 * dialogs overwrite these labels, and a product picked in BargainShopActivity fills the number and
 * name fields. The labels and inputs are the only state the submit path reads. On submit,
 * checkInput runs first, IOsubscribe then invokes post(), and post() sends the text from
 * postJson(). The screen closes only when the reply is exactly "OK".
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.CommodityInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.landicorp.android.eptapi.utils.Log
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.LazyThreadSafetyMode

class BargainManagementActivity : BaseActivity() {
    /**
     * Holds the last product returned by BargainShopActivity. Its number and name are also copied
     * into the form labels.
     */
    var info: CommodityInfo? = null

    /**
     * Read from preferences on first access, which is the first postJson() call, with an
     * empty-string default. The lazy delegate does no locking.
     */
    private val company : String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId : String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    var houre = 15
    var minute = 20
    /**
     * Today's date, zero-padded as yyyy-MM-dd. The end-date picker replaces it with an unpadded
     * form, so month 3 and day 5 become 3-5 rather than 03-05.
     */
    internal var curDay = SimpleDateFormat("yyyy-MM-dd").format(Date())
    // The date seven days before today
    private val weekAgoDay : String by lazy { val date = Date(); date.time = date.time - (7 * 24 * 3600000); SimpleDateFormat("yyyy-MM-dd").format(date) }
    /**
     * Reading weekAgoDay here forces its lazy block to run at construction. 7*24*3600000 =
     * 604,800,000 ms, which fits in an Int, so the product does not overflow before it is
     * subtracted from the Long time.
     */
    internal var afterToDay = weekAgoDay

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).onClick { finish() }
        findViewById<TextView>(R.id.head_title).text = "砍价管理"
        findViewById<TextView>(R.id.bargain_management_start).text = afterToDay
        findViewById<TextView>(R.id.bargain_management_end).text = curDay
        findViewById<TextView>(R.id.bargain_management_starts).text = "08:00"
        findViewById<TextView>(R.id.bargain_management_ends).text = "18:00"

        findViewById<TextView>(R.id.bargain_management_bh).onClick {
            // Request code 14. onActivityResult does not compare the request code, so any returned
            // Intent with data is treated as a product.
            startActivityForResult(Intent(this, BargainShopActivity::class.java), 14)
        }
        findViewById<Button>(R.id.bargain_management_post).onClick {
            // Nothing is sent unless every required field is filled.
            if (!checkInput()) return@onClick
            // The emitted empty string is ignored. It only gives IOsubscribe something to deliver
            // so that its consumer calls post().
            val observable = Observable.just("").subscribeOn(Schedulers.computation())
            IOsubscribe(observable, Consumer{post()})
        }
        setData()
    }

    /**
     * Checks fields in a fixed order: name, Amount1, Amount2, Quantity1, LimitQuantity, Price1,
     * Price2. It toasts and stops at the first empty one, so only one message shows at a time.
     * Only emptiness is tested, not number format or whether one price is below another. The
     * product number field is not checked.
     */
    internal fun checkInput(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.bargain_management_name).text)) {
            longToast("请输入商品名称")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.bargain_management_Amount1).text)) {
            longToast("请输入商品原价")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.bargain_management_Amount2).text)) {
            longToast("请输入商品底价")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.bargain_management_Quantity1).text)) {
            longToast("请输入发行份数")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.bargain_management_LimitQuantity).text)) {
            longToast("请输入限制次数")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.bargain_management_Price1).text)) {
            longToast("请输入最低金额")
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.bargain_management_Price2).text)) {
            longToast("请输入最高金额")
            return false
        }
        return true
    }

    override fun viewId(): Int {
        return R.layout.activity_bargain_management
    }

    /**
     * Wires the four picker icons. The date pickers also update afterToDay or curDay and call
     * loadData(), while the time pickers change only their label.
     */
    fun setData() {
        findViewById<ImageView>(R.id.new_plusminus_start_img).onClick {
            showDatePicker{
                it ->
                findViewById<TextView>(R.id.bargain_management_start).text  = it
                afterToDay = it
                loadData()
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_end_img).onClick {
            showDatePicker{
                it ->
                findViewById<TextView>(R.id.bargain_management_end).text  = it
                curDay = it
                loadData()
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_start_imgs).onClick {
            showDateTimePicker{
                it ->
                findViewById<TextView>(R.id.bargain_management_starts).text  = it
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_end_imgs).onClick {
            showDateTimePicker{
                it ->
                findViewById<TextView>(R.id.bargain_management_ends).text  = it
            }
        }
    }

    /**
     * The progress dialog is dismissed for every reply. postJson() runs twice, once for the log
     * and once for the request, so both calls read the views as they stand at that moment.
     */
    internal fun post() {
        val dialog = progressAlert("", "正在提交数据")
        Log.e("postJson", postJson())
        IOsubscribe(HTTPUtil.postParams(mapOf("Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT
        )), Consumer {
            dialog.dismiss()
            if (it == "OK") {
                shortToast("操作成功")
                finish()
            } else shortToast("操作失败,请稍后再试")
        })
    }

    // Escapes a value for use inside a JSON string literal
    private fun jsonEscape(value: CharSequence): String =
            value.toString().replace("\\", "\\\\").replace("\"", "\\\"")

    /**
     * Builds the JSON by string concatenation. Form fields go through jsonEscape, so a"b is sent
     * as a\"b. Backslashes are replaced before quotes; the reverse order would double the
     * backslash added for each quote. shopId, company and the two date-time values are inserted
     * without escaping. A start of 9:05 picked in the dialog yields "d 9:5", because the pickers
     * do not pad minutes.
     */
    private fun postJson(): String {
        val s = findViewById<TextView>(R.id.bargain_management_start).text.toString() + " " + findViewById<TextView>(R.id.bargain_management_starts).text
        val s1 = findViewById<TextView>(R.id.bargain_management_end).text.toString() + " " + findViewById<TextView>(R.id.bargain_management_ends).text
        return "\n             {\"Command\":\"Add\",\"TableName\":\"SALES_Bargain\",\"Data\":[{\"SHOPID\":\"$shopId\",\"COMPANY\":\"$company\",\n" +
                "\"ProductName\":\"" +  jsonEscape(findViewById<TextView>(R.id.bargain_management_name).text) + "\",\"ProductNo\":\"" +   jsonEscape(findViewById<TextView>(R.id.bargain_management_bh).text) + "\"," +
                "\"Amount1\":\"" +  jsonEscape(findViewById<EditText>(R.id.bargain_management_Amount1).text) +
                "\",\n\"Amount2\":\"" +  jsonEscape(findViewById<EditText>(R.id.bargain_management_Amount2).text) + "\",\"Quantity1\":\"" +   jsonEscape(findViewById<EditText>(R.id.bargain_management_Quantity1).text) + "\"," +
                "\"LimitQuantity\":\"" +  jsonEscape(findViewById<EditText>(R.id.bargain_management_LimitQuantity).text) +
                "\",\n\"Price1\":\"" +  jsonEscape(findViewById<EditText>(R.id.bargain_management_Price1).text) + "\",\"Price2\":\"" + jsonEscape(findViewById<EditText>(R.id.bargain_management_Price2).text)+
                "\",\n\"StartDate\":\"" +  s + "\",\"EndDate\":\"" + s1 + "\"}]}"
    }


    /**
     * The dialog layout's first child must be a DatePicker, or the cast throws. DatePicker months
     * are zero-based, hence +1. The listener runs only on the positive button, so cancelling
     * leaves the label unchanged.
     */
    internal fun showDatePicker(listener: (String) -> Unit) {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { dialog, _ ->
                    val picker = (dialog.customView as ViewGroup).getChildAt(0) as DatePicker
                    listener("${picker.year}-${picker.month + 1}-${picker.dayOfMonth}")
                }
                .show()
    }

    internal fun showDateTimePicker(listener: (String) -> Unit) {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_time_picker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { dialog, _ ->
                    val picker = (dialog.customView as ViewGroup).getChildAt(0) as TimePicker
                    // hour and minute exist from API 23. Older versions use currentHour and
                    // currentMinute instead. Both give a 0–23 hour and an unpadded minute.
                    if (Build.VERSION.SDK_INT >= 23 ) {
                        listener("${picker.hour}:${picker.minute}")
                    }else {
                        listener("${picker.currentHour}:${picker.currentMinute}")
                    }
                }
                .show()
    }

    /**
     * Any non-null data is accepted. The cast needs the "info" extra to be present and to be a
     * CommodityInfo. The name label is overwritten too, so a product picked after typing a name
     * replaces that name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            info = data.getSerializableExtra("info") as CommodityInfo
            findViewById<TextView>(R.id.bargain_management_bh).text = info?.productNo
            findViewById<TextView>(R.id.bargain_management_name).text = info?.productName
        }
    }
}
