/*
 * Shows a screen built from the activity_my_order layout; initViews runs the base setup first,
 * then sets a fixed header title and makes the back icon finish the activity.
 */
package com.gb.huixiangshou.activity.commodity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick

class MyOrderActivity : BaseActivity() {

    override fun viewId(): Int {
        return R.layout.activity_my_order
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        findViewById<TextView>(R.id.head_title).text = "我的订单"

        findViewById<ImageView>(R.id.head_navigation).onClick {
            finish()
        }
    }
}
