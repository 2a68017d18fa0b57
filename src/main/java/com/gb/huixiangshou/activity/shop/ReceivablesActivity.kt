/*
 * Collects a payment amount from an on-screen keypad and passes it to the scanning screen. Every
 * key handler edits the shared money string and then mirrors it into receivables_money, so the
 * field and the string stay equal. The collect button checks the displayed text and starts
 * CaptureActivity with the amount and a tag naming this screen. loadData requests shop info using
 * the company and shop id stored in preferences. onRestart clears the amount.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_receivables.*
import kotlin.LazyThreadSafetyMode

class ReceivablesActivity : BaseActivity() {

    /**
     * Read from preferences on first use only, with no locking, so it must be touched from the
     * main thread; an absent key gives "".
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    /**
     * The typed amount as text, built one key at a time; it is "" when nothing is entered.
     */
    var money = ""

    override fun viewId(): Int {
        return R.layout.activity_receivables
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.onClick {  finish() }
        head_title.text = "收款"
        setOnClick()
    }

    // Digits after the decimal point, counting the point itself; 0 when there is no point
    fun isLength(): Int {
        return if (money.contains("."))
            // For "12.5" this is 4 - 2 = 2, so one more digit is still allowed.
            money.length - money.lastIndexOf(".")
        else
            0
    }

    fun setOnClick() {
        // 1
        tv_receivables_1.onClick {
            // Once two decimals are typed the digit is ignored, e.g. "1.25" gives 4 - 1 = 3 > 2,
            // so "1.256" can never form.
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "1"
                receivables_money.text = money
            }
        }
        // 2
        tv_receivables_2.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "2"
                receivables_money.text = money
            }
        }
        // 3
        tv_receivables_3.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "3"
                receivables_money.text = money
            }
        }
        // 4
        tv_receivables_4.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "4"
                receivables_money.text = money
            }
        }
        // 5
        tv_receivables_5.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "5"
                receivables_money.text = money
            }
        }
        // 6
        tv_receivables_6.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "6"
                receivables_money.text = money
            }
        }
        // 7
        tv_receivables_7.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "7"
                receivables_money.text = money
            }
        }
        // 8
        tv_receivables_8.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "8"
                receivables_money.text = money
            }
        }
        //9
        tv_receivables_9.onClick {
            if (isLength() > 2)
                money = money
            else {
                money = "$money" + "9"
                receivables_money.text = money
            }
        }
        //0
        tv_receivables_0.onClick {
            // A lone "0" is left as is, so a second zero cannot follow it and form "00".
            if (money == "0") {
                receivables_money.text = money
            } else if (isLength() > 2)
                money = money
            else {
                money = "$money" + "0"
                receivables_money.text = money
            }
        }
        //+
        tv_receivables_jia.onClick {
            if (money == "0") {
                receivables_money.text = money
            } else if (isLength() > 2)
                money = money
            else {
                money = "$money" + "0"
                receivables_money.text = money
            }
        }
        //.
        tv_receivables_dian.onClick {
            when {
                money == "" -> receivables_money.text = money
                // A second point is refused, so the amount has at most one decimal separator.
                money.indexOf(".") > -1 -> {
                    money = money + ""
                    receivables_money.text = money
                }
                else -> {
                    money = "$money" + "."
                    receivables_money.text = money
                }
            }


        }
        //X
        tv_receivables_x.onClick {
            // Backspace on an empty amount is a no-op, which keeps substring from receiving a
            // negative end index.
            if (money == "") {
                receivables_money.text = money
            } else {
                // Drops only the last character, e.g. "12.3" becomes "12." and a further press
                // gives "12".
                money = money!!.substring(0, money.length - 1);
                receivables_money.text = money
            }

        }
        //c
        tv_receivables_c.onClick {
            // Clear resets both the string and the display in one step.
            money=""
            receivables_money.text = money
        }


        tv_receivables_shou.onClick {

            var momey=receivables_money.text.toString()
            // Validation reads the displayed text, which the handlers keep equal to money.
            if (receivables_money.text.isNullOrEmpty()) {
                shortToast("请输入金额")
            } else if (momey.toDouble() == 0.0) {
                shortToast("请输入正确金额")
            } else {
                val intent = Intent(this, CaptureActivity::class.java)
                val money = receivables_money.text.toString()
                // The tag tells CaptureActivity which screen opened it, and "money" carries the
                // amount as text.
                intent.putExtra("tag","ReceivablesActivity")
                intent.putExtra("money", money)
                startActivity(intent)
            }
        }

    }

    override fun loadData() {
        super.loadData()
        // The response goes to an empty consumer, so the result is not used on this screen.
        IOsubscribe(HTTPUtil.shopInfo(company, shopId), Consumer { })
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen, for example from the scanner, starts the keypad from an empty
        // amount.
        money = ""
        receivables_money.text = ""

    }
}
