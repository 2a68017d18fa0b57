/*
 * A menu screen where the header closes the activity, the card entry opens MyCardActivity and the
 * QR entry opens ShareQRCodeActivity.
 */
package com.gb.huixiangshou.enjoy.mine.activity

import android.content.Intent
import android.os.Bundle
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.shortToast
import kotlinx.android.synthetic.main.activity_my_tools.*

//我的工具
class MyToolsActivity : BaseActivity() {
    override fun viewId(): Int {
        return R.layout.activity_my_tools
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        head_navigation.setOnClickListener { finish() }
        head_title.text = "我的工具"

        lin_my_tools_gj1.setOnClickListener {
            //我的名片
            startActivity(Intent(this, MyCardActivity::class.java))
        }
        // Entries gj2 to gj5 start no screen; each shows only the same short toast.
        lin_my_tools_gj2.setOnClickListener {
            shortToast("敬请期待！")
        }
        lin_my_tools_gj3.setOnClickListener {
            shortToast("敬请期待！")
        }
        lin_my_tools_gj4.setOnClickListener {
            shortToast("敬请期待！")
        }
        lin_my_tools_gj5.setOnClickListener {
            shortToast("敬请期待！")
        }

        lin_my_tools_qrcode.setOnClickListener{
            //推广二维码
            startActivity(Intent(this,ShareQRCodeActivity::class.java))
        }

    }

}
