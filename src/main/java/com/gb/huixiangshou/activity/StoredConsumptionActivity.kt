/*
 * Shows the stored-value card menu. It sizes the option container from the screen width and routes
 * taps on the two option views by the text of their labels.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import kotlinx.android.synthetic.main.activity_stored_consumption.*

class StoredConsumptionActivity : BaseActivity() {
    override fun viewId(): Int = R.layout.activity_stored_consumption
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        val x = point.x
        // The height is a third of the screen width minus 4 pixels, using integer division. A
        // width of 1080 gives 358.
        pos_setting_container.layoutParams.height = (x - 4) / 3
        head_title.text = "储值卡"
        head_navigation.onClick {
            finish()
        }
        czgz.onClick(listener)
        cztj.onClick(listener)
    }

    // The property is initialised during construction, before initViews uses it. Each clicked view
    // must be a ViewGroup whose second child is a TextView, or the casts throw. "充值统计" does
    // nothing, and any other label is ignored.
    private val listener: (View) -> Unit = {
        val title = ((it) as ViewGroup).getChildAt(1) as TextView
        val t = title.text.toString()
        when (t) {
            "充值规则" -> {
                val intent = Intent(this, MobileRegisterActivity::class.java)
                intent.putExtra("from", t)
                startActivity(intent)
            }
            "充值统计" -> {
            }
        }
    }
}
