/*
 * Lets staff verify an exchange code and shows the server's reply. The code is either typed into
 * edt_exchange_verification or filled in there by the scanner screen through onActivityResult. The
 * confirm button then sends the field's text, with the stored company and shop ids, to the mall
 * service's VerityMallProduct call and shows the reply as a toast. The confirm button reads the
 * field again when pressed, so a scanned code can still be edited before it is sent.
 */
package com.gb.huixiangshou.activity.shop

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.progressAlert
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.zxing.activity.CaptureActivity
import io.reactivex.functions.Consumer

class ExchangeVerificationActivity : BaseActivity() {

    /**
     * Read from preferences once, on first use; an absent key gives an empty string, which is sent
     * as is.
     */
    private val company by lazy { getPrefer().getString("company", "") }
    private val shopId by lazy { getPrefer().getString("shopid", "") }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // 返回
        val headTitle: TextView = findViewById(R.id.head_title)
        headTitle.setText("兑换验证")

        val headNavigation: ImageView = findViewById(R.id.head_navigation)
        headNavigation.onClick {
            finish()
        }

        // 扫码
        val img_exchangeVerification_scan: ImageView = findViewById(R.id.img_exchangeVerification_scan)
        img_exchangeVerification_scan.onClick {
            val intent = Intent()
            intent.putExtra("tag", "ExchangeVerification")
            intent.setClass(this, CaptureActivity::class.java)
            // Request code 9 is the value onActivityResult checks, so both must change together.
            startActivityForResult(intent, 9)
        }

        // 兑换验证
        val btnExchangeVerificationConfirm: Button = findViewById(R.id.btn_exchangeVerification_confirm)
        btnExchangeVerificationConfirm.onClick {
            val edt_exchange_verification: EditText = findViewById(R.id.edt_exchange_verification)
            val code = edt_exchange_verification.text.toString()
            // Only an empty field is refused; a code of spaces passes and is sent unchanged.
            if (code.isEmpty()) {
                shortToast("请输入验证码")
            } else {
                confirm()
            }
        }
    }

    override fun viewId(): Int {
        return R.layout.activity_exchange_verification
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a reply to request 9 with result code 6 fills the field; any other result,
        // including a cancel, leaves the current text.
        if (requestCode == 9 && resultCode == 6) {
            if (data != null) {
                val code = data.getStringExtra("code")
                val edt_exchange_verification: EditText = findViewById(R.id.edt_exchange_verification)
                edt_exchange_verification.setText(code)
            }
        }
    }

    /**
     * 确定
     */
    private fun confirm() {
        // The dialog is dismissed in both the success and the error callback, so every finished
        // request clears it.
        val dialog = progressAlert("", "正在请求中")
        dialog.show()
        val param = mapOf("company" to company,
                "shopid" to shopId,
                "billnumber" to findViewById<EditText>(R.id.edt_exchange_verification).text.toString()
        )
        HTTPUtil.mallservice("VerityMallProduct", param)
                .IOsubscribe(Consumer {
                    dialog.dismiss()
                    // The server's reply text is shown trimmed, as the only feedback on success.
                    shortToast(it.trim().toString())
                }, Consumer {
                    Log.d("==VerityMallProduct", it.toString())
                    shortToast("网络有问题，请稍后再试")
                    dialog.dismiss()
                })
    }
}
