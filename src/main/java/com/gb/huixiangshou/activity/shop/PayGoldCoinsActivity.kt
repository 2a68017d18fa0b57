/*
 * Lets the user pick one of four payment rows for a gold-coin purchase received by intent, then
 * submits a member deposit request. initViews reads the member, card and purchase extras, wires
 * the rows through setTypeIntent and starts a business-info fetch. Tapping pay calls setData only
 * for the first two rows. setData waits until business info has loaded, then posts the JSON built
 * by stringJson, which merges the purchase amounts, shop preferences and business info. The four
 * selete flags and type are shared state, written by row taps and read when pay is pressed.
 */
package com.gb.huixiangshou.activity.shop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.ClipboardManager
import android.util.Log
import android.view.View
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.common.toJson
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.BuyGoldCoinsInfo
import com.gb.huixiangshou.model.CRMMDInfo
import com.gb.huixiangshou.model.GetBusinessInfo
import com.gb.huixiangshou.util.LogUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pay_gold_coins.*
import kotlin.LazyThreadSafetyMode

class PayGoldCoinsActivity : BaseActivity() {

    /**
     * After any row tap exactly one of these four flags is true, because every row handler sets
     * all four; until the first tap all are false.
     */
    var selete1 = false
    var selete2 = false
    var selete3 = false
    var selete4 = false
    /**
     * Read from preferences on first access, defaulting to an empty string;
     * LazyThreadSafetyMode.NONE skips locking, and both values are first read on the main thread
     * here.
     */
    private val company: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("company", "") }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) { prefer.getString("shopid", "") }
    var memberno = ""
    var cardid = ""
    var businessDate = ""
    var type = ""
    var paymode = ""
    var info = BuyGoldCoinsInfo()
    var businessInfo = GetBusinessInfo()
    /**
     * Becomes true only after a successful GetBusinessInfo response; setData checks it so mD013,
     * mD014, udF01 and udF02 come from loaded data rather than a default GetBusinessInfo().
     */
    private var businessLoaded = false
    override fun viewId(): Int {
        return R.layout.activity_pay_gold_coins
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_title.text = "支付方式"
        head_navigation.onClick {
            finish()
        }
        memberno = intent.getStringExtra("memberno")
        cardid = intent.getStringExtra("cardid")
        info = intent.getSerializableExtra("info") as BuyGoldCoinsInfo
        setTypeIntent()
        // Bank card payment is only offered on LANDI devices
        if (Build.BRAND.contains("LANDI")) {
            lin2_pay_gold_coins_payment.visibility = View.VISIBLE
        } else {
            lin2_pay_gold_coins_payment.visibility = View.GONE
        }
        // Prefetch with no callback, so a failure here is only logged and shows no toast.
        getBusinessInfo_2()
        btn_pay_gold_coins_payment.onClick {
            // With no row selected, every flag is false and the final else shows the toast.
            if (selete1) {
                setData()
            } else if (selete2) {
                setData()
            } else if (selete3) {
                shortToast("暂未开通")
            } else {
                shortToast("暂未开通")
            }
        }
    }

    private fun setData() {
        if (!businessLoaded) {
            // Example: pay is tapped before the prefetch returns, so a second fetch runs with
            // setData as its callback; on success businessLoaded is true, the re-entered setData
            // passes this check and submits, while on failure a toast is shown and nothing is
            // sent.
            getBusinessInfo_2 { setData() }
            return
        }
        LogUtil.e(stringJson())
        HTTPUtil.request("CRMInfoService", "DepositForMember", mapOf("CRMMDJson" to stringJson(), "CipherText" to Constant.CIPHERTEXT)).IOsubscribe(Consumer {
            // Success is judged by the substring "true" anywhere in the response; any other
            // response text is shown to the user as is.
            if (it.contains("true")) {
                shortToast("支付成功")
                finish()
            } else {
                shortToast("$it")
            }
        }, Consumer {
            shortToast("当前网络不稳定，请稍后再试")
            Log.e("==UpdateRegInfo", it.toString())
        })
    }

    @SuppressLint("CheckResult")
    fun getBusinessInfo_2(onLoaded: (() -> Unit)? = null) {
        val mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        HTTPUtil.posservice("GetBusinessInfo ", mapOf("company" to company,
                "shopid" to shopId,
                "userno" to "",
                "devicecode" to "",
                "CipherText" to Constant.CIPHERTEXT)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    val str = Gson().fromJson<BasePojo<GetBusinessInfo>>(it, object : TypeToken<BasePojo<GetBusinessInfo>>() {}.type)
                    // Only the first row of the returned table is kept.
                    businessInfo = str.dataSet.table[0]
                    businessLoaded = true
                    onLoaded?.invoke()
                }, Consumer {
                    Log.e("==error", it.toString())
                    // The toast is shown only when a caller is waiting on this result, so the
                    // silent prefetch from initViews stays quiet.
                    if (onLoaded != null) {
                        shortToast("当前网络不稳定，请稍后再试")
                    }
                })
    }

    /**
     * Amounts from the intent have their commas stripped, so "1,200.00" is sent as "1200.00";
     * business-info fields are trimmed of surrounding whitespace.
     */
    private fun stringJson(): String {
        // This local info shadows the field, so the intent purchase data is reached through
        // this.info.
        val info = CRMMDInfo()
        info.company = company
        info.shopid = shopId
        info.creator = ""
        info.mD003 = memberno
        info.mD004 = cardid
        info.mD006 = type
        info.mD007 = this.info.mbR001.replace(",", "")
        info.mD008 = this.info.mbR002.replace(",", "")
        info.mD010 = this.info.mbR003.replace(",", "")
        info.mD012 = "mD012"
        info.mD013 = businessInfo.currentDate.trim()
        info.mD014 = businessInfo.deviceArea.trim()
        info.udF01 = businessInfo.classesName.trim()
        info.udF02 = businessInfo.classesNo.trim()
        info.udF04 = "AndroidApp"
        info.redscores = this.info.redscores.replace(",", "")
        info.whitescores = this.info.whitescores.replace(",", "")
        info.cash = this.info.cash.replace(",", "")
        info.goodsif = this.info.goodsif
        return info.toJson()
    }

    @SuppressLint("SetTextI18n")
    fun setTypeIntent() {
        // Each row handler writes type, paymode, all four flags and all four icons together, so
        // the icons always match the single selected flag.
        lin1_pay_gold_coins_payment.onClick {
            type = "0001"
            paymode = "人民币支付"
            selete1 = true
            selete2 = false
            selete3 = false
            selete4 = false
            img1_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_selected)
            img2_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img3_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img4_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
        }
        lin2_pay_gold_coins_payment.onClick {
            type = "BANKPAY"
            paymode = "银联卡"
            selete1 = false
            selete2 = true
            selete3 = false
            selete4 = false
            img1_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img2_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_selected)
            img3_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img4_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
        }
        lin3_pay_gold_coins_payment.onClick {
            // These two rows leave type empty; pay does not submit for them.
            type = ""
            paymode = "支付宝"
            selete1 = false
            selete2 = false
            selete3 = true
            selete4 = false
            img1_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img2_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img3_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_selected)
            img4_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
        }
        lin4_pay_gold_coins_payment.onClick {
            type = ""
            paymode = "微信"
            selete1 = false
            selete2 = false
            selete3 = false
            selete4 = true
            img1_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img2_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img3_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_unselected)
            img4_pay_gold_coins_payment.setImageResource(R.drawable.item_commodity_selected)
        }
    }
}
