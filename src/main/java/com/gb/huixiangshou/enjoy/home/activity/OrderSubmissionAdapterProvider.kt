package com.gb.huixiangshou.enjoy.home.activity

import com.gb.huixiangshou.R
import com.gb.huixiangshou.enjoy.home.adapter.OrderSubmissionNewAdapter

// 不带参数，创建提交订单页面的 OrderSubmissionNewAdapter

internal val OrderSubmissionAdapterProvider = {
    OrderSubmissionNewAdapter(R.layout.item_order_submission_new)
}
