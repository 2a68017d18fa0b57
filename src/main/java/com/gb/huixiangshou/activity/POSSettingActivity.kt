/*
 * Shows the POS settings menu and opens a different settings screen depending on which row is
 * tapped. initViews binds every row, plus the back button, and all rows share one click listener.
 * That listener reads the row's label and routes on its text. The footer, copies and
 * other-settings screens receive `info` as a serialized "info" extra. The booking-timetable and
 * shift rows both open MobileRegisterActivity and pass their label as "from".
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.pos.CashierManagerActivity
import com.gb.huixiangshou.activity.pos.CheckoutModeActivity
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.getPrefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PosOtherInfo
import kotlinx.android.synthetic.main.activity_possetting.*
import kotlin.LazyThreadSafetyMode

class POSSettingActivity :BaseActivity(){
    /**
     * Sent to child screens as a serialized Bundle extra, so they work on their own copy rather
     * than this instance.
     */
    var info= PosOtherInfo()
    /**
     * Read from preferences on first access, defaulting to an empty string;
     * LazyThreadSafetyMode.NONE skips locking, so access must stay on one thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE){getPrefer().getString("company","")}
    private val shopId by lazy(LazyThreadSafetyMode.NONE){getPrefer().getString("shopid","")}
    override fun viewId(): Int =R.layout.activity_possetting

    override fun initViews(savedInstanceState: Bundle?) {
        head_title.text="POS设置"
        head_navigation.onClick {
            finish()
        }
        // Routing depends on each row's label text rather than its view id, so changing a label in
        // the layout silently breaks its branch below.
        xpfs.onClick(listener)
        xpyj.onClick(listener)
        qtsz.onClick(listener)
        jsqx.onClick(listener)
        ydsj.onClick(listener)
        pssj.onClick(listener)
        bc.onClick(listener)
        jzfs.onClick(listener)
        jsqxxx.onClick(listener)
    }
    // Each setting row holds its label as the second child; dispatch on that label
    private val listener:(View)->Unit={
        val textView=((it as ViewGroup).getChildAt(1)as TextView).text.toString()
        when(textView){
            "小票页脚"->{
                val intent=Intent(this,POSFooterSetting::class.java)
                val bundle=Bundle()
                bundle.putSerializable("info",info)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            "小票份数"->{
                val intent=Intent(this,POSCopiesSetting::class.java)
                val bundle=Bundle()
                bundle.putSerializable("info",info)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            "预订时间表"->{
                // Shares its target with the shift row; the "from" extra carrying the label is
                // what lets that screen tell the two apart.
                val intent=Intent(this,MobileRegisterActivity::class.java)
                intent.putExtra("from",textView)
                startActivity(intent)
            }
            "收银员管理"->{
                // Opens without extras, unlike the footer, copies and other-settings rows, which
                // pass `info`.
                startActivity(Intent(this,CashierManagerActivity::class.java))
            }
            "班次"->{
                val intent=Intent(this,MobileRegisterActivity::class.java)
                intent.putExtra("from",textView)
                startActivity(intent)
            }
            "其它设置"->{
                val intent=Intent(this,POSOtherSetting::class.java)
                val bundle=Bundle()
                bundle.putSerializable("info",info)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            "结算方式"->{
                startActivity(Intent(this,CheckoutModeActivity::class.java))
            }
            "配送时间表"->{

            }
            "前台权限信息"->{
                startActivity(Intent(this,ForegroundAuthorityActivity::class.java))
            }
            "角色权限信息"->{
                startActivity(Intent(this,RolePermissionsActivity::class.java))
            }
        }
    }
}
