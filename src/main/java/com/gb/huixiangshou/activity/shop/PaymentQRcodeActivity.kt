/*
 * Shows a payment QR code for one bill and starts polling for its payment. When the screen is
 * created, it reads the intent extras and chooses between fast-food mode, which shows a price, and
 * table mode, which shows the table title and keeps the seat number. It then asks the server for a
 * QR image for that payment mode and bill number. Last, it hands the shop, company, bill and seat
 * values to a LoopRequestUtil and calls loopRequest(). onDestroy sets that helper's complete flag.
 */
package com.gb.huixiangshou.activity.shop

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.SelectedPos
import com.gb.huixiangshou.util.FinishActivityList
import com.gb.huixiangshou.util.LoopRequestUtil
import com.gb.huixiangshou.util.api.Constant
import com.gb.huixiangshou.util.api.HTTPUtil
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_payment_qrcode.*

class PaymentQRcodeActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_payment_qrcode
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registered in a shared list so other code can finish this screen; the back button
        // removes it first so the list does not keep a finished activity.
        FinishActivityList.list.add(this)
        head_navigation.onClick {
            FinishActivityList.list.remove(this)
            finish()
        }
        head_title.text = "付款"

        val name = intent.getStringExtra("zhifu")
        sb002 = intent.getStringExtra("sb002")
        // Fast-food mode applies only when "title" is exactly "fastFood"; a missing title compares
        // false and falls into table mode.
        if (intent.getStringExtra("title").equals("fastFood")){
            isFastFoodMode = true
            room_qrcode_name.text = "￥"+intent.getStringExtra("price")
        } else {
            seatNumber = intent.getStringExtra("seatNumber")
            room_qrcode_name.text = "房台:"+intent.getStringExtra("title")
        }
        Log.e("aaaaa", "$name+$sb002")
        qRCode(name, sb002)

        // All helper fields are assigned before loopRequest() runs; reading company and shopId
        // here triggers their lazy load from preferences.
        loopRequestUtil.company = company
        loopRequestUtil.shopId = shopId
        loopRequestUtil.context = this
        loopRequestUtil.sb002 = sb002
        loopRequestUtil.seatNumber = seatNumber
        loopRequestUtil.isFastFoodMode = isFastFoodMode
        loopRequestUtil.loopRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks the polling helper complete when the screen goes away.
        loopRequestUtil.complete = true
    }

    override fun loadData() {
        super.loadData()
    }

    // Each value is read from preferences on first access, with "" if the key is absent; NONE
    // means the lazy values are not synchronized, so they are meant for one thread.
    private val company by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("company", "") }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("shopid", "") }
    private val mobile by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("mobile", "") }
    private val dn001 by lazy(LazyThreadSafetyMode.NONE) { getPrefer().getString("dn001", "") }

    var isFastFoodMode = false//是否是 快开模式

    var seatNumber:String= ""
    private fun fetchSelectedPos(): Observable<BasePojo<SelectedPos>> {
        // Example: shopId "12", company "A" and sb002 "B7" give
        // "SHOPID$=$12$AND$COMPANY$=$A$AND$SB002$=$B7".
        val condition = "SHOPID\$=\$$shopId" + "\$AND\$" + "COMPANY\$=\$$company" + "\$AND\$" + "SB002\$=\$${sb002}"
        val params = mapOf(
            "Method" to "GetCommSelectDataInfo3",
            "FromTableName" to "POSSB",
            "SelectField" to "SB004",
            "Condition" to condition,
            "SelectOrderBy" to "",
            "CipherText" to Constant.CIPHERTEXT)
        val type = object : TypeToken<BasePojo<SelectedPos>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    var sb002 = ""
    var loopRequestUtil = LoopRequestUtil()
    fun foodData() {
        //修改桌台状态
        val params5 = mapOf(
            "company" to company.toString(),
            "shopid" to shopId.toString(),
            "seatNo" to seatNumber.toString(),
            "state" to "0",
            "CipherText" to Constant.CIPHERTEXT
        )

        // Any successful response shows the success toast; on an error, the message is only
        // logged.
        HTTPUtil.posservice("UpdateSeatState", params5)
                .IOsubscribe(Consumer {
                    shortToast("支付成功")
                }, Consumer { 
                    Log.e("==error", "$it")
            })
    }

    //生成付款二维码
    fun qRCode(pay:String, billno:String) {
        HTTPUtil.generateQRCode("GeneratePayQRCode",
                mapOf("paymode" to pay,"billno" to billno,"CipherText" to Constant.CIPHERTEXT))
                .IOsubscribe( Consumer {
                    // decodeStream returns null for bytes it cannot decode, which leaves the image
                    // view empty.
                    val bitmap = BitmapFactory.decodeStream(it.byteStream())
                    room_qrcode_img.setImageBitmap(bitmap)
                },
                        Consumer {
                            Log.d("==PayQRCodeError", "$it")
                            shortToast("二维码生成失败，请重试")
                        })
    }
}
