// Stand-in for the LANDI terminal's card-payment app (com.landicorp.android.tgsdjpay, an app of the
// POS device, not here): for a 消费 it takes the card for the amount keyed on the terminal (setting
// stub.landi.amount, in fen) and answers as that app does: RESULT_OK with the transaction, or
// RESULT_CANCELED with the reason when no card was taken (setting unset).
package com.landicorp.android.tgsdjpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val amount = System.getProperty("stub.landi.amount")
        if (amount.isNullOrEmpty() || intent.getStringExtra("transName") != "消费") {
            setResult(RESULT_CANCELED, Intent().putExtra("reason", "交易已取消"))
        } else {
            setResult(RESULT_OK, Intent().putExtra("amount", amount).putExtra("traceNo", "000123").putExtra("referenceNo", "123456789012")
                .putExtra("cardNo", "6222********1234").putExtra("type", "借记卡").putExtra("batchNo", "000001").putExtra("terminalId", "LANDI001")
                .putExtra("merchantId", "898440000000001").putExtra("merchantName", "惠享小馆"))
        }
        finish()
    }
}
