/*
 * Collects a full-reduction promotion (start and end date and time, threshold amount, reduction
 * amount and quantity) and submits it to the server as an "Add" command on SALES_Fullcut.
 * initViews fills the date fields with a default one-week range and fixed times, and wires pickers
 * that write their choices back into the text views. The submit button validates the three input
 * fields before calling post. postJson reads every value from the views at call time, so the
 * displayed text is the only form state sent. Company and shop id come from preferences, and only
 * a reply equal to "OK" counts as success.
 */
package com.gb.huixiangshou.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.longToast
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

class NewPlusMinusActivity : BaseActivity() {

    /**
     * Read from preferences once, on first access; a missing key yields an empty string, which is
     * then placed in the JSON unchanged.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("company", "")
    }

    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("shopid", "")
    }

    var houre = 15
    var minute = 20
    /**
     * Today's date as yyyy-MM-dd. It is the default end date and is replaced when the end-date
     * picker confirms.
     */
    private var curDay = SimpleDateFormat("yyyy-MM-dd").format(Date())
    /**
     * Subtracts seven days. 1000*60*60*24 is 86,400,000 as an Int, and multiplying by 7L gives
     * 604,800,000 ms as a Long. So a today of the 15th gives the 8th of the same month.
     */
    private val a by lazy {
        val today = Date()
        today.time -= 1000 * 60 * 60 * 24 * 7.toLong()
        SimpleDateFormat("yyyy-MM-dd").format(today)
    }
    /**
     * Start date state. It begins seven days back and is replaced by the start-date picker.
     */
    private var afterToDay = a


    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.head_title).text = "新增满减"
        findViewById<TextView>(R.id.new_plusminus_start).text = afterToDay
        findViewById<TextView>(R.id.new_plusminus_end).text = curDay
        findViewById<TextView>(R.id.new_plusminus_starts).text = "12:12"
        findViewById<TextView>(R.id.new_plusminus_ends).text = "17:17"

        findViewById<ImageView>(R.id.head_navigation).onClick {
            finish()
        }
        findViewById<Button>(R.id.new_plusminus_btn).onClick {
            if (checkInput()) {
                // Runs only after checkInput passed. A one-item Observable is subscribed through
                // IOsubscribe so that post runs from its callback.
                Observable.just("").subscribeOn(Schedulers.computation()).IOsubscribe {
                    post()
                }
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_start_img).onClick {
            showDatePicker {
                findViewById<TextView>(R.id.new_plusminus_start).text = it
                // The field is set before loadData runs, so anything reading afterToDay then sees
                // the picked date.
                afterToDay = it
                loadData()
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_end_img).onClick {
            showDatePicker {
                findViewById<TextView>(R.id.new_plusminus_end).text = it
                curDay = it
                loadData()
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_start_imgs).onClick {
            // The time pickers only change the displayed text; postJson reads it back from the
            // view.
            showDateTimePicker {
                findViewById<TextView>(R.id.new_plusminus_starts).text = it
            }
        }

        findViewById<ImageView>(R.id.new_plusminus_end_imgs).onClick {
            showDateTimePicker {
                findViewById<TextView>(R.id.new_plusminus_ends).text = it
            }
        }
    }

    /**
     * 提交数据
     */
    internal fun post() {
        val dialog = progressAlert(this, "", "正在提交数据")
        postJson()
        Log.e("postJson", postJson())
        // Sends the method name, the JSON, an empty photo field and the cipher constant. The
        // progress dialog is dismissed in the callback whatever the reply.
        HTTPUtil.c3(mapOf("Method" to "DataProcess_New",
                "strJson" to postJson(),
                "bPhoto" to "",
                "CipherText" to Constant.CIPHERTEXT)).IOsubscribe {
            dialog.dismiss()
            if (it == "OK") {
                shortToast(this, "操作成功")
                finish()
            } else {
                shortToast(this, "操作失败,请稍后再试")
            }
        }

    }

    /**
     * Builds the JSON by string concatenation from the current view texts. Date and time are
     * joined by a space, so start text D with time 12:12 gives "D 12:12". The amounts and the
     * quantity are sent as quoted strings.
     */
    private fun postJson(): String {
        val curDate = findViewById<TextView>(R.id.new_plusminus_start).text.toString()
        var data = """
             {"Command":"Add","TableName":"SALES_Fullcut","Data":[{"SHOPID":"$shopId","COMPANY":"$company",
"StartDate":"""
        data += "\"${findViewById<TextView>(R.id.new_plusminus_start).text} ${findViewById<TextView>(R.id.new_plusminus_starts).text}\",\"EndDate\":\""
        data += "${findViewById<TextView>(R.id.new_plusminus_end).text} ${findViewById<TextView>(R.id.new_plusminus_ends).text}\",\n\"Amount1\":\""
        data += "${findViewById<EditText>(R.id.et_new_plusminus_plus).text}\",\"Amount2\":\""
        data += "${findViewById<EditText>(R.id.et_new_plusminus_minus).text}\",\"Quantity1\":\""
        data += "${findViewById<EditText>(R.id.new_plusminus_count).text}\"}]}"
        return data
    }

    /**
     * Checks the fields in order and stops at the first empty one, showing its message. Only
     * emptiness is tested, not numeric content.
     */
    internal fun checkInput(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_new_plusminus_plus).text)) {
            longToast(this, "请输入金额")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_new_plusminus_minus).text)) {
            longToast(this, "请输入金额")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.new_plusminus_count).text)) {
            longToast(this, "请输入卡券数量")
            return false
        }

        return true
    }

    override fun viewId(): Int {
        return R.layout.activity_new_plus_minus
    }

    internal fun showDatePicker(listener: (String) -> Unit) {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { dialog, _ ->
                    val datePick = dialog.customView as ViewGroup
					// The dialog layout must have the DatePicker as the first child of its root
					// view, or this cast throws.
					val cc:DatePicker=datePick.getChildAt(0) as DatePicker
                    // DatePicker months are zero-based, hence the +1. There is no zero padding, so
                    // a pick of March 5 yields "year-3-5", unlike the padded default dates.
                    listener("${cc.year}-${cc.month + 1}-${cc.dayOfMonth}")
                }
                .show()
    }

    internal fun showDateTimePicker(listener: (String) -> Unit) {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_time_picker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive { dialog, _ ->
                    val timePick = dialog.customView as ViewGroup
                    val cc: TimePicker = timePick.getChildAt(0) as TimePicker
                    // hour and minute exist from API 23; older versions use currentHour and
                    // currentMinute. Neither path pads, so 9:05 becomes "9:5".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        listener("${cc.hour}:${cc.minute}")
                    } else {
                        listener("${cc.currentHour}:${cc.currentMinute}")
                    }
                }
                .show()
    }
}
