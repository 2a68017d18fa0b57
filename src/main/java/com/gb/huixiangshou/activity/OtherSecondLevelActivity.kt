/*
 * Offers four fixed choices labelled 01 to 04 and handles taps on the first two. The first returns
 * a result to the caller. The second sets a label on a new POSOtherSetting instance, then restarts
 * this screen with an extra added before finishing.
 */
package com.gb.huixiangshou.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick
import kotlinx.android.synthetic.main.activity_other_second_level.*

class OtherSecondLevelActivity : BaseActivity() {
    var label: String = ""
    var subtitle: String = ""
    override fun viewId(): Int {
        return R.layout.activity_other_second_level
    }
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setIntent()
        //收银默认设置
        other_second_leve_tv1.text = "01 餐厅"
        other_second_leve_tv2.text = "02 快餐"
        other_second_leve_tv3.text = "03 商场"
        other_second_leve_tv4.text = "04 生鲜"

        other_second_leve_lin1.onClick {
            val intent2 = Intent()
            intent2.putExtra("01","01")
            // The caller receives RESULT_OK with an extra whose key and value are both "01".
            setResult(Activity.RESULT_OK, intent2)
            finish()
        }
        other_second_leve_lin2.onClick {
            POSOtherSetting().findViewById<TextView>(R.id.other_pos_mode).text = "快餐"
            // intent here is the Intent that started this activity, so the same screen is launched
            // again with "02" added.
            intent.putExtra("02","02")
            startActivity(intent)
            finish()
        }

    }

    fun setIntent() {

    }


}
