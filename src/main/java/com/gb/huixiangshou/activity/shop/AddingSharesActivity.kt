/*
 * A form screen collects a share ratio, a count of portions and an end date, and checks the ratio
 * against the maximum passed in by the launching intent. It then posts the values to the
 * Partner/PartnerQrCode endpoint and shows the returned body as an image. initViews wires the
 * handlers. The date dialog writes endTime, and the dialog's dismiss listener copies it into the
 * label. The add button validates the input, then getPartnerOperation builds a signed request from
 * getJson and decodes the response stream into the image view.
 */
package com.gb.huixiangshou.activity.shop

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.createLoadingDialog
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.getShopName
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BaseRequestBean
import com.gb.huixiangshou.util.CustomDialog
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.request.BaseObserver
import com.gb.huixiangshou.util.request.NewRetrofitUtil
import com.gb.huixiangshou.util.request.Transformer
import com.gb.huixiangshou.util.request.getSign
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import okhttp3.ResponseBody

class AddingSharesActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_adding_shares
    }

    /**
     * Read from preferences under "shopid", falling back to an empty string;
     * LazyThreadSafetyMode.NONE adds no locking, and the value is only read from getJson.
     */
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer(this).getString("shopid", "") }

    /**
     * Highest ratio that may still be given out, taken from the "share" extra and compared as a
     * Double when the add button is pressed.
     */
    var share: String = ""
    /**
     * Stays empty until a date is confirmed in the calendar dialog; an empty value blocks
     * submission.
     */
    var endTime: String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "新建股份名额"
        val img_head_navigation = findViewById<ImageView>(R.id.head_navigation)
        img_head_navigation.onClick {
            finish()
        }

        share = intent.getStringExtra("share")
        findViewById<TextView>(R.id.edt_adding_shares_share).text = "（当前最高可分配${share}%）"
        findViewById<TextView>(R.id.tv_adding_shares_time).onClick {
            // The listener runs when the dialog closes for any reason, so cancelling rewrites the
            // label with the previous endTime, or an empty string if none was chosen.
            createDialogTime("选择日期").setOnDismissListener {
                findViewById<TextView>(R.id.tv_adding_shares_time).text = endTime
            }
        }

        findViewById<Button>(R.id.btn_adding_shares_add).setOnClickListener {
            val proportion = findViewById<EditText>(R.id.edt_adding_shares_proportion).text.toString()
            val pieProportion =  findViewById<EditText>(R.id.edt_adding_shares_pieProportion).text.toString()

            // Rejects an empty ratio or one above share: with share "30", an input of "25" passes
            // and "35" shows the toast.
            if(proportion == "" || !(proportion.toDouble() <= share.toDouble())){
                shortToast(this,"请输入正确的比例")
                return@setOnClickListener
            }
            if(endTime == ""){
                shortToast(this,"请选择日期")
                return@setOnClickListener
            }

            // Accepts zero or more after trimming: "0" passes, "-1" is rejected.
            if(pieProportion.trim() == "" || pieProportion.toInt() <= -1){
                shortToast(this,"请输入正确参与计算份数")
                return@setOnClickListener
            }

            runOnUiThread {
                getPartnerOperation()
            }

        }

    }

    fun createDialogTime(title: String): AlertDialog {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false)

        // Preselects today and sets today as the minimum date, so earlier days cannot be picked.
        view.findViewById<MaterialCalendarView>(R.id.mcv).setSelectedDate(Calendar.getInstance())
        view.findViewById<MaterialCalendarView>(R.id.mcv).state().edit()
            .setMinimumDate(Calendar.getInstance())
            .commit()

        val dialog = CustomDialog.Builder(this)
            .setTitle(title)
            .setCustomView(view)
            .setPositiveButton({
                val sp = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                val calendarDay =  view.findViewById<MaterialCalendarView>(R.id.mcv).selectedDate
                // Only the positive button stores a date, formatted as year-month-day with
                // hyphens; the negative button leaves endTime unchanged.
                endTime = sp.format(calendarDay.date)
                dismiss()
            })
            .setNegativeButton({
                dismiss()
            })
            .create()
        dialog.show()
        return dialog
    }

    fun getPartnerOperation() {
        // The same dialog goes to switchSchedulers and is closed in doOnCompleted.
        val loadingDialog = createLoadingDialog(this)
        val baseBean = BaseRequestBean<Any>()

        baseBean.dataList = getJson()
        // Signing runs after dataList is assigned, so it sees the filled payload.
        baseBean.getSign()
        LogUtil.d("==baseBean" + baseBean)

        NewRetrofitUtil.getApi()
            .getResponseBodyRequest("Partner", "PartnerQrCode", baseBean)
            .compose(Transformer.switchSchedulers(loadingDialog))
            .subscribe(object : BaseObserver<ResponseBody?>() {
                override fun doOnSubscribe(d: Disposable) {
                    // Kept in disposableList, which comes from BaseActivity.
                    disposableList.add(d)
                }

                override fun doOnError(errorMsg: String?) {
                    LogUtil.d(errorMsg)
                    shortToast(this@AddingSharesActivity,"网络连接错误，请稍后再试")
                }

                override fun doOnNext(t: ResponseBody?) {
                    if (t != null) {
                        // The raw body is read as image bytes; if BitmapFactory cannot decode
                        // them, it returns null and the view is cleared.
                        findViewById<ImageView>(R.id.img_adding_shares_qrcode).setImageBitmap(BitmapFactory.decodeStream(t.byteStream()))
                    }
                }

                override fun doOnCompleted() {
                    loadingDialog.dismiss()
                }
            })
    }

    /**
     * Reads the input fields again instead of reusing the validated strings, so it relies on the
     * checks in the click handler having passed. base64string is sent as the text "false".
     */
    private fun getJson(): GoodsListByCondition {
        val bean = GoodsListByCondition()
        bean.ratio = findViewById<EditText>(R.id.edt_adding_shares_proportion).text.toString().toDouble()
        bean.basenum = findViewById<EditText>(R.id.edt_adding_shares_pieProportion).text.toString().toInt()
        bean.effective = endTime
        bean.shopname = getShopName(this)
        bean.shopid = shopId
        bean.base64string = "false"
        return bean
    }

    /**
     * Request payload placed in BaseRequestBean.dataList. Every field has a default, so getJson
     * can create it empty and then fill it.
     */
    data class GoodsListByCondition(
        var base64string: String = "",
        var basenum: Int = 0,
        var effective: String = "",
        var shopname: String = "",
        var ratio: Double = 0.0,
        var shopid: String = ""
    )
}
