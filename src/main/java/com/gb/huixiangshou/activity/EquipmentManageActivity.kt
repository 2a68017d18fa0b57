/*
 * Shows the device management menu and sends taps on its three rows to their screens. All three
 * rows share one listener, which chooses the target from the text of the row's second child view.
 * The layout's row structure and label text must therefore match the strings in the when block.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.activity.pos.KitchenPrinterActivity
import com.gb.huixiangshou.activity.pos.PcRegisterActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick

import com.gb.huixiangshou.R

class EquipmentManageActivity : BaseActivity() {
    override fun viewId() = R.layout.activity_equipment_manage

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val title = findViewById<TextView>(R.id.head_title)
        title.text = "设备管理"
        val back = findViewById<ImageView>(R.id.head_navigation)
        back.onClick {
            finish()
        }
        val pczc = findViewById<LinearLayout>(R.id.pczc)
        // All three rows use this same listener, which tells them apart only by label text.
        pczc.onClick(listener)

        val pbsb = findViewById<LinearLayout>(R.id.pbsb)
        pbsb.onClick(listener)

        val hcdyj = findViewById<LinearLayout>(R.id.hcdyj)
        hcdyj.onClick(listener)
    }

    // Opens the screen matching the label in the clicked row's second child
    private val listener = fun(v: View) {
        // The clicked view must be a ViewGroup whose child at index 1 is a TextView; otherwise
        // these casts throw ClassCastException.
        val ll = v as ViewGroup
        val textView = ll.getChildAt(1) as TextView
        val s = textView.text.toString()
        // A label matching none of these branches does nothing.
        when (s) {
            "后厨打印机" -> {
                val intent = Intent(this, KitchenPrinterActivity::class.java)
                intent.putExtra("from", s)
                startActivity(intent)
            }
            "PC端注册" -> {
                val intent = Intent(this, PcRegisterActivity::class.java)
                // This screen gets empty shop and uuid extras, while the other two receive the row
                // label as "from".
                intent.putExtra("shop", "")
                intent.putExtra("uuid", "")
                startActivity(intent)
            }
            "平板设备" -> {
                val intent = Intent(this, MobileRegisterActivity::class.java)
                intent.putExtra("from", s)
                startActivity(intent)
            }

        }
    }
}
