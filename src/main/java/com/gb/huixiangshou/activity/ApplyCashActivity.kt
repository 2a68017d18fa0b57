/*
 * Shows a shop's balances and lets the user ask to withdraw cash from them. loadData fetches a
 * balance record through getShopAmount, keeps it in info and on the amount field's tag, and shows
 * three amounts with the number coloured. The apply button reads that tag and checks the entered
 * amount against cash3. It then either confirms the bank card and calls applyCash, or offers to
 * open CashAccountActivity when bank details are missing. A successful applyCash clears the field
 * and calls loadData again, so the balances and the tag are refreshed.
 */
package com.gb.huixiangshou.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.alert
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.isEmpty
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.CashBalance
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_apply_cash.*
import java.math.BigDecimal
import java.math.RoundingMode

class ApplyCashActivity : BaseActivity() {
    /**
     * Read from preferences on first use without synchronization, so only the main thread should
     * touch it; both requests send this value and shopId.
     */
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    var info: CashBalance? = null

    override fun initViews(savedInstanceState: Bundle?) {
        val shopName = getPrefer().getString("shopName", "")
        apply_cash_shop_name.text = shopName
        head_title.text = "申请提现"
        head_finish.text = "提现记录"
        head_finish.visibility = View.VISIBLE
        head_finish.onClick {
            startActivity(Intent(this, CashRecordActivity::class.java))
        }
        head_navigation.onClick {
            finish()
        }
        btn_apply_cash.onClick {
            //获取提现金额
            if (apply_cash_price.isEmpty()) {
                shortToast("请输入提现金额")
            } else {
                // The tag is only set once loadData has received a record, so until then a tap
                // does nothing; input that is not a number is ignored the same way.
                val info = apply_cash_price.tag as? CashBalance ?: return@onClick
                val price = apply_cash_price.text.toString().toDoubleOrNull() ?: return@onClick
                //比较提现金额是否超出最大提现金额
                if (price > info.cash3.replace(",", "").toDouble()) {
                    shortToast("超出可提现余额")
                } else {
                    val feeD = BigDecimal(price * 0.006).setScale(2, RoundingMode.HALF_UP)
                    val fee = feeD.toDouble()
                    // All three bank fields must be non-empty strings before a withdrawal can be
                    // confirmed.
                    if (info.bank_account != "" && info.bank_name != "" && info.bank_user != "") {
                        // Only the card's last four characters are shown, e.g. "6222001234" gives
                        // "1234"; numbers of four characters or fewer are shown whole.
                        val last4Letters: String = if (info.bank_account.length > 4) {
                            info.bank_account.substring(info.bank_account.length - 4)
                        } else {
                            info.bank_account
                        }
                        // The negative button is the confirm action and is the only path to
                        // applyCash; the neutral cancel button just closes the dialog.
                        AlertDialog.Builder(this).setTitle("到账银行卡:" + info.bank_name + "(" + last4Letters + ")")
                                .setMessage("提现金额:￥$price")
                                .setNegativeButton("确定") { _, _ ->
                                    applyCash(price)
                                }.setNeutralButton("取消") { _, _ -> }
                                .show()
                    } else {
                        alert("未设置账户", "是否设置提现账户", {
                            startActivity(Intent(this, CashAccountActivity::class.java))
                        })
                    }
                }
            }
        }
    }

    fun applyCash(withdrawcash: Double) {
        HTTPUtil.postParams(mapOf("Method" to "SendShopWithdrawData", "company" to company, "shopid" to shopId, "mode" to "1", "withdrawcash" to withdrawcash.toString(), "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer {
            // Only the exact response "True" counts as success; reloading afterwards updates the
            // shown balances and the tag used by the next click.
            if (it == "True") {
                shortToast("提现成功")
                apply_cash_price.setText("")
                loadData()
            } else {
                shortToast("提现失败")
            }
        })
    }


    override fun loadData() {
        getShopAmount().IOsubscribe(Consumer {
            // Only the first row of the returned table is used.
            info = it.dataSet.table[0]
            apply_cash_price.tag = info
            apply_cash_account_balance.text = mapYellowText("${info?.cash1}元")
            apply_cash_available_balance.text = mapYellowText("${info?.cash3}元")
            apply_cash_account_balance_sss.text = mapYellowText("${info?.cash2 ?: null}元")
        })
    }

    /**
     * Strips commas, then colours every character except the last, which is the trailing 元 unit,
     * e.g. "1,234.50元" becomes "1234.50元" with a span over positions 0 to 7.
     */
    private fun mapYellowText(source: String): SpannableStringBuilder {
        val str = source.replace(",", "")
        val yellowSpan = ForegroundColorSpan(Color.parseColor("#f39b1d"))
        val builder = SpannableStringBuilder(str)
        //第一个参数为显示颜色，第二个参数为字符串前段，第三个为字符串后端，SPAN_EXCLUSIVE_EXCLUSIVE表示该格式不向两端扩散
        builder.setSpan(yellowSpan, 0, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    private fun getShopAmount(): Observable<BasePojo<CashBalance>> {
        val map = mapOf("Method" to "GetShopAmount", "company" to company, "shopid" to shopId, "mode" to "1", "CipherText" to Constant.CIPHERTEXT)
        // The anonymous TypeToken keeps the generic BasePojo<CashBalance> type at runtime, so the
        // response can be parsed into it.
        val type = object : TypeToken<BasePojo<CashBalance>>() {}.type
        return HTTPUtil.fetchBasePojo(map, type)
    }

    override fun viewId(): Int {
        return R.layout.activity_apply_cash
    }
}
