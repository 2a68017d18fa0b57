/*
 * Shows a seat reservation's details in one of two modes, chosen by the "from" argument. From
 * "choiceOrderTime" it fills in the chosen time and seat and takes contact, phone, people count
 * and remark from the user; in any other mode it fills every field from a stored SeatOrderInfo. In
 * the entry mode the finish button runs checkInput, then judgePreSeat escapes the four inputs,
 * builds a one-element JSON array with the company and shop from preferences, and sends it with
 * the JudgePreSeat method. Only a "true" reply hands that JSON to finishListener and closes the
 * fragment.
 */
package com.gb.huixiangshou.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.removeFragment
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.SeatOrderInfo
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_seat_order_detail_info.*
import kotlin.LazyThreadSafetyMode

class SeatOrderDetailInfo : BaseFragment() {

    /**
     * Read from preferences on first use; a missing key gives an empty string, which goes into the
     * JSON unchanged.
     */
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    /**
     * These argument reads are lazy, so each mode reads only its own keys: info is used only
     * outside the choiceOrderTime mode, while seatNumber and seatOrderTime are used only inside
     * it, including in judgePreSeat.
     */
    private val from: String by lazy(LazyThreadSafetyMode.NONE) { arguments.getString("from") }
    private val info: SeatOrderInfo by lazy(LazyThreadSafetyMode.NONE) { arguments.getSerializable("seatOrderInfo") as SeatOrderInfo }
    private val seatNumber: String by lazy(LazyThreadSafetyMode.NONE) { arguments.getString("seatNumber") }
    private val seatOrderTime: String by lazy(LazyThreadSafetyMode.NONE) { arguments.getString("seatOrderTime") }

    /**
     * Receives the exact JSON string that passed the server check; the default does nothing, so
     * the caller must set it to get the reservation data.
     */
    var finishListener: ((info: String) -> Unit) = {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_seat_order_detail_info, container, false)
    }

    override fun initViews() {
        head_title.text = "房台详细信息"
        if (from == "choiceOrderTime") {
            seat_order_detail_info_order_time.text = seatOrderTime
            seat_order_detail_info_seat_number.text = seatNumber
            head_finish.onClick { removeFragment(this) }
            seat_order_detail_info_finish.onClick {
                judgePreSeat()
            }
        } else {
            seat_order_detail_info_order_time.text = info.getSTS002()
            seat_order_detail_info_seat_number.text = info.getSTS010()
            seat_order_detail_info_contact.setText(info.getSTS008())
            seat_order_detail_info_contact_number.setText(info.getSTS007())
            seat_order_detail_info_people_count.setText(info.getSTS009())
            seat_order_detail_info_remark.setText(info.getSTS012())
            head_finish.onClick { removeFragment(this) }
            seat_order_detail_info_finish.onClick { removeFragment(this) }
        }
    }

    private fun judgePreSeat() {
        if (checkInput()) {
            // Escaping before interpolation keeps a quote or backslash typed by the user from
            // ending the JSON string early; for example, a remark of ab"c is sent as ab\"c.
            val preSeatInfo = escapeJson(seat_order_detail_info_contact_number.text.toString())
            val preSeatContact = escapeJson(seat_order_detail_info_contact.text.toString())
            val preSeatPeopleCount = escapeJson(seat_order_detail_info_people_count.text.toString())
            val preSeatRemark = escapeJson(seat_order_detail_info_remark.text.toString())
            // The raw string's indentation and line break end up in the payload, but they fall
            // between JSON tokens, not inside string values, so the array still parses.
            val posstsJson = """
                    [{"COMPANY":"$company","SHOPID":"$shopId","STS003":"$seatOrderTime","STS007":"$preSeatInfo",
                    "STS008":"$preSeatContact","STS009":"$preSeatPeopleCount","STS010":"$seatNumber","STS012":"$preSeatRemark"}]"""
            // The dialog is dismissed as soon as a result arrives, before the result is checked.
            val dialog = progressAlert("验证数据", "正在验证数据")
            HTTPUtil.c3(mapOf("Method" to "JudgePreSeat", "posstsJson" to posstsJson, "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer { result ->
                dialog.dismiss()
                // Any reply other than the exact string "true" counts as a failure and leaves the
                // fragment open, so the user can edit the fields and try again.
                if (result == "true") {
                    finishListener.invoke(posstsJson)
                    removeFragment(this@SeatOrderDetailInfo)
                } else
                    alert("验证数据", "验证数据失败")
            })
        }
    }

    // Escapes user text so it can be placed inside a JSON string literal.
    private fun escapeJson(value: String): String =
            value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")

    /**
     * Returns false and shows a toast when isEmpty reports any of the four inputs as empty; all
     * four, the remark included, must be filled.
     */
    private fun checkInput(): Boolean {
        val result = !(seat_order_detail_info_contact.isEmpty() || seat_order_detail_info_contact_number.isEmpty() || seat_order_detail_info_people_count.isEmpty() || seat_order_detail_info_remark.isEmpty())
        if (!result)
            shortToast("请填写完整项")
        return result
    }
}
