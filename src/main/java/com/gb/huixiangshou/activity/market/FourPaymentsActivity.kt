/*
 * Lets the user pick one of four payment options and, for the first two, posts a bill payment
 * request to the server. Values from the launching intent (sb002, price, shopid) and company from
 * preferences become the request parameters. On a "true" reply the screen either closes every
 * activity tracked in FinishActivityList or returns result code 1 to its caller. Each option's
 * click handler overwrites the four flags, type, paymode and the four check icons together.
 */
package com.gb.huixiangshou.activity.market

import android.content.Intent
import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_four_payments.*
import kotlin.LazyThreadSafetyMode

class FourPaymentsActivity : BaseActivity() {
    /**
     * After any option tap exactly one flag is true; until the first tap all are false, so the pay
     * button does nothing.
     */
    var selete1 = false
    var selete2 = false
    var selete3 = false
    var selete4 = false
    /**
     * type is what applyCash sends as "paymode"; the paymode field holds a display label and is
     * not sent.
     */
    var type = ""
    var paymode = ""
    /**
     * Read from shared preferences on first use, defaulting to an empty string. NONE skips
     * locking, which holds only while access stays on one thread, here the main thread building
     * the request map.
     */
    private val company: String by lazy(LazyThreadSafetyMode.NONE) {
        this.getPrefer().getString("company", "")
    }
    private val shopId: String by lazy(LazyThreadSafetyMode.NONE) {
        this.getPrefer().getString("shopid", "")
    }
    var sb002:String?=null
    var price:String?=null
    var shopid:String?=null
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registration lets FinishActivityList.finishAll close this screen together with the other
        // tracked ones.
        FinishActivityList.list.add(this)
        head_title.text="支付方式"
        head_navigation.onClick {
            // When price is "sb002" the back button closes every tracked activity instead of only
            // this one.
            if (price=="sb002"){
                FinishActivityList.finishAll()
            }else{
                Intent().putExtra("1",1)
                finish()
            }
        }

        sb002=intent.getStringExtra("sb002")
        price=intent.getStringExtra("price")
        shopid=intent.getStringExtra("shopid")
        lin1_payment.onClick {
            // Example: tapping the first row sets type "0001", so applyCash posts paymode "0001",
            // and only img1 shows the selected icon.
            type = "0001"
            paymode = "人民币支付"
            selete1=true
            selete2=false
            selete3=false
            selete4=false
            img1_payment.setImageResource(R.drawable.item_commodity_selected)
            img2_payment.setImageResource(R.drawable.item_commodity_unselected)
            img3_payment.setImageResource(R.drawable.item_commodity_unselected)
            img4_payment.setImageResource(R.drawable.item_commodity_unselected)
        }
        lin2_payment.onClick {
            type = "0002"
            paymode = "银联卡"
            selete1=false
            selete2=true
            selete3=false
            selete4=false
            img1_payment.setImageResource(R.drawable.item_commodity_unselected)
            img2_payment.setImageResource(R.drawable.item_commodity_selected)
            img3_payment.setImageResource(R.drawable.item_commodity_unselected)
            img4_payment.setImageResource(R.drawable.item_commodity_unselected)
        }
        lin3_payment.onClick {
            type = ""
            paymode = "支付宝"
            selete1=false
            selete2=false
            selete3=true
            selete4=false
            img1_payment.setImageResource(R.drawable.item_commodity_unselected)
            img2_payment.setImageResource(R.drawable.item_commodity_unselected)
            img3_payment.setImageResource(R.drawable.item_commodity_selected)
            img4_payment.setImageResource(R.drawable.item_commodity_unselected)
        }
        lin4_payment.onClick {
            type = ""
            paymode = "微信"
            selete1=false
            selete2=false
            selete3=false
            selete4=true
            img1_payment.setImageResource(R.drawable.item_commodity_unselected)
            img2_payment.setImageResource(R.drawable.item_commodity_unselected)
            img3_payment.setImageResource(R.drawable.item_commodity_unselected)
            img4_payment.setImageResource(R.drawable.item_commodity_selected)
        }
        // The first two options call applyCash, and only when sb002 differs from "sb002".
        btn_payment.onClick {
            if (selete1){
                if (sb002!="sb002"){
                    applyCash()
                }

            }else if (selete2){
                if (sb002!="sb002"){
                    applyCash()
                }

            }else if (selete3){
                if (sb002=="sb002"){

                }else{

                }

            }


        }
    }

    /**
     * Builds the parameter map at call time, so company is loaded on first use here. Nullable
     * fields pass through toString(), so a missing intent extra is sent as the text "null".
     */
    private fun applyCash() {
        HTTPUtil.postParams(
            mapOf("Method" to "MallPayBill",
                "company" to company,
                "shopid" to shopid.toString(),
                "billno" to sb002.toString(),
                "paymode" to type.toString(),
                "CipherText" to Constant.CIPHERTEXT)
        ).IOsubscribe(Consumer {
            // The reply is compared as a raw string: only exactly "true" counts as success.
            // Anything else shows a failure toast and keeps the screen open.
            if (it=="true"){
                if (price=="sb002"){
                    shortToast("支付成功")
                    FinishActivityList.finishAll()
                }else{
                    shortToast("支付成功")
                    // Result code 1 with extra "1" = 1 tells the calling activity that payment
                    // went through before this one closes.
                    setResult(1, Intent().putExtra("1",1))
                    finish()
                }
            }else{
                shortToast("支付失败，请稍后再试")
            }
        })
    }

    /**
     * BaseActivity inflates this layout, whose views the synthetic imports bind by id.
     */
    override fun viewId(): Int {
        return R.layout.activity_four_payments
    }
}
