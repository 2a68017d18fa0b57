/*
 * Shows one seat order's details from the "info" intent extra and lets the user leave the screen.
 * initViews sets the header title, reads the extra into info, then calls setView, which fills two
 * read-only labels and four editable fields and wires the close handlers. Company and shop id come
 * lazily from shared preferences.
 */
package com.gb.huixiangshou.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.SeatOrderInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode

class SeeRealTaiwanActivity : BaseActivity() {
    /**
     * Read once on first access with no locking, which relies on access from a single thread; a
     * missing key yields an empty string.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        getPrefer(this).getString("shopid", "")
    }

    /**
     * Holds an empty placeholder until initViews replaces it with the intent extra, so setView
     * must not run before that assignment.
     */
    var info: SeatOrderInfo = SeatOrderInfo()

    var finishListener: (String) -> Unit = {}


    override fun viewId() = R.layout.activity_see_real_taiwan

    /**
     * Returns true only when contact, contact number, people count and remark are all non-empty.
     * After the first empty field the remaining checks are skipped and one toast is shown. For
     * example, with contact filled and number empty, flag becomes true, the last two checks are
     * skipped, the toast appears and false is returned.
     */
    private fun checkInput(): Boolean {
        var flag: Boolean = (findViewById<EditText>(R.id.seat_order_detail_info_contact)).isEmpty()
        if (!flag) {
            flag = (findViewById<EditText>(R.id.seat_order_detail_info_contact_number)).isEmpty()
        }
        if (!flag) {
            flag = (findViewById<EditText>(R.id.seat_order_detail_info_people_count)).isEmpty()
        }
        if (!flag) {
            val ans = (findViewById<EditText>(R.id.seat_order_detail_info_remark)).isEmpty()
            flag = ans
        }

        if (flag) {
            shortToast(this, "请填写完整项")
        }
        return !flag
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "房台详细信息"
        // The cast to a non-null type throws if the extra is absent or is not a SeatOrderInfo, so
        // the screen cannot open without a valid order.
        info = intent.getSerializableExtra("info") as SeatOrderInfo
        // Runs after the assignment so the views show the passed order rather than the empty
        // placeholder.
        setView()
    }

    // Escapes user input so it can be embedded in a JSON string literal
    private fun jsonEscape(value: String): String =
            value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    private fun judgePreSeat() {
        if (checkInput()) {
            val number = jsonEscape(findViewById<EditText>(R.id.seat_order_detail_info_contact_number).text.toString())
            val contact = jsonEscape(findViewById<EditText>(R.id.seat_order_detail_info_contact).text.toString())
            val people_count = jsonEscape(findViewById<EditText>(R.id.seat_order_detail_info_people_count).text.toString())
            val remark = jsonEscape(findViewById<EditText>(R.id.seat_order_detail_info_remark).text.toString())

            //STS012:备注

            val posted = "\n" +
                    "                    {\"Command\":\"Edit\",\"TableName\":\"CreatePreOrderBill\",\"Data\":[{\"COMPANY\":" +
                    "\"${company}\",\"SHOPID\":\"${shopId}\"," +
                    "\"STS003\":\"${info.stS003}\",\"STS007\":\"${number}\"," +
                    "\n                    \"STS008\":\"${contact}\",\"STS009\":\"${people_count}\"," +
                    "\"STS010\":\"${info.stS010}\",\"STS012\":\"${remark}\"}]}"
            val progressAlert = progressAlert(this, "验证数据", "正在验证数据")
            HTTPUtil.c3(mapOf("Method" to "JudgePreSeat", "posstsJson" to posted, "CipherText" to Constant.CIPHERTEXT))
                    .IOsubscribe(Consumer {
                        progressAlert.dismiss()
                        if (it != "true") {
                            alert("验证数据", "验证数据失败")
                        }
                    })
        }
    }

    fun setView() {
        if (info != null) {
            // Order time and seat number are set as plain text, while the four fields below are
            // pre-filled so edits start from the stored values.
            findViewById<TextView>(R.id.seat_order_detail_info_order_time).text = info.stS002
            findViewById<TextView>(R.id.seat_order_detail_info_seat_number).text = info.stS010
            findViewById<EditText>(R.id.seat_order_detail_info_contact).setText(info.stS008)
            findViewById<EditText>(R.id.seat_order_detail_info_contact_number).setText(info.stS007)
            findViewById<EditText>(R.id.seat_order_detail_info_people_count).setText(info.stS009)
            findViewById<EditText>(R.id.seat_order_detail_info_remark).setText(info.stS012)

            // Both the header icon and the finish button only call finish(), so edited field
            // values are not sent or stored by this screen.
            findViewById<ImageView>(R.id.head_navigation).onClick {
                finish()
            }
            findViewById<Button>(R.id.seat_order_detail_info_finish).onClick {
                finish()
            }
        }

    }
}
