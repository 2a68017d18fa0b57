/*
 * Builds a report-management screen: a titled header whose back button finishes the activity, and
 * two rows sharing one click listener. The listener opens ShiftReportActivity, passing the clicked
 * row's label as the "from" extra.
 */
package com.gb.huixiangshou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity
import com.gb.huixiangshou.common.onClick

/**
 * 报表管理
 */
class ReportManagerActivity : BaseActivity() {
    /**
     * The clicked view must be a ViewGroup whose child at index 1 is a TextView, or a cast throws;
     * labels other than the two report names do nothing.
     */
    private val listener ={v:View ->
        val from = (((v as ViewGroup).getChildAt(1)) as TextView).text.toString()
        when(from){
            "交班报表","日结报表"->{
                val i = Intent(this@ReportManagerActivity,ShiftReportActivity::class.java)
                i.putExtra("from",from)
                startActivity(i)
            }
        }
    }
    override fun viewId(): Int {
        return R.layout.activity_report_manager
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.head_title).text = "报表管理"
        findViewById<ImageView>(R.id.head_navigation).onClick{
            finish()
        }
        findViewById<LinearLayout>(R.id.jbbb).onClick(listener)
        findViewById<LinearLayout>(R.id.rjbb).onClick(listener)
    }
}
