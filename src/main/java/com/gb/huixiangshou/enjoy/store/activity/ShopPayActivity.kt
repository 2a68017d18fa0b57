/*
 * Shows a shop checkout amount screen that restricts entry with CashierInputFilter and takes the
 * shop id, name and logo URL from the launching intent. On a tap of the buy button it reads the
 * typed amount and, only when that amount is above zero, opens ShopPaysActivity with the three
 * shop values plus the amount text.
 */
package com.gb.huixiangshou.enjoy.store.activity

import android.os.Bundle
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.util.CashierInputFilter
import com.gb.huixiangshou.util.FinishActivityListTwo
import android.content.Intent

class ShopPayActivity : BaseActivity() {


    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.head_title).text = "店铺买单"

        // Registers this screen in the same FinishActivityListTwo list that ShopPaysActivity also
        // joins.
        FinishActivityListTwo.add(this)

        val shopid = intent.getStringExtra("SHOPID")
        val ShopName = intent.getStringExtra("ShopName")
        val LogoUrl = intent.getStringExtra("LogoUrl")

        // A one-element array holding only CashierInputFilter replaces whatever input filters the
        // layout set on the amount field.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = CashierInputFilter()

        val pice = findViewById<EditText>(R.id.edt_shop_pay_peice)
        pice.filters = filters

        findViewById<Button>(R.id.btn_shop_pay_buy).setOnClickListener {
            // The field is read again at click time, so the value is whatever the user has typed
            // by the moment they tap.
            val pice = findViewById<EditText>(R.id.edt_shop_pay_peice).text.toString()

            // Empty or unparsable input is treated as no amount
            if ((pice.toDoubleOrNull() ?: 0.0) > 0) {
                val intent = Intent(this, ShopPaysActivity::class.java)
                intent.putExtra("SHOPID", shopid)
                intent.putExtra("ShopName", ShopName)
                intent.putExtra("LogoUrl", LogoUrl)
                // The amount goes on as the raw typed text, not as a number; for example "0" or ""
                // is never sent, while "12.5" is.
                intent.putExtra("price", pice)
                startActivity(intent)
            }

        }

    }


    override fun viewId(): Int {
        return R.layout.activity_shop_pay
    }
}
