/*
 * Shows a red envelope's details, passed as intent string extras: the sender's avatar URL, the
 * sender's name, a message and the amount. The page sets its own title and finishes when the back
 * icon is tapped.
 */
package com.gb.huixiangshou.enjoy.guess.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.BaseNewActivity
import com.gb.huixiangshou.util.ui.loadUrl
import de.hdodenhof.circleimageview.CircleImageView

/**
 *领红包
 */
class CollarRedEnvelopeActivity : BaseNewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collar_red_envelope)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.head_navigation).setOnClickListener {
            finish()
        }
        val headTitle = findViewById<TextView>(R.id.head_title)
        headTitle.text = "领红包"
        val headimg = intent.getStringExtra("headimg")
        val membername = intent.getStringExtra("membername")
        val msg = intent.getStringExtra("msg")
        val redmoneyamount = intent.getStringExtra("redmoneyamount")
        findViewById<CircleImageView>(R.id.civ_collar_red_envelope_logo).loadUrl(headimg)
        // The name is followed by "的红包" ("'s red envelope"); a missing "membername" extra appears
        // as the text "null".
        findViewById<TextView>(R.id.tv_collar_red_envelope_name).text = "$membername 的红包"
        findViewById<TextView>(R.id.tv_collar_red_envelope_msg).text = msg
        // The amount is shown after a yuan sign, so "8.88" becomes "￥8.88"; it is shown as given,
        // with no formatting.
        findViewById<TextView>(R.id.tv_collar_red_envelope_price).text = "￥$redmoneyamount"
    }

}
