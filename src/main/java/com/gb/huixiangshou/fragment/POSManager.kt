/*
 * Shows the POS management menu and routes each tapped entry to its screen by that entry's visible
 * label text. initViews passes the root's first child and one shared listener to allOnClick. The
 * listener reads the label from the tapped view's second child, which must be a TextView inside a
 * ViewGroup. Several screens receive the label as a "from" extra so that one activity can serve
 * more than one entry. Labels that match no branch do nothing.
 */
package com.gb.huixiangshou.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.EquipmentManageActivity
import com.gb.huixiangshou.activity.MobileRegisterActivity
import com.gb.huixiangshou.activity.POSSettingActivity
import com.gb.huixiangshou.activity.PosDiscount
import com.gb.huixiangshou.activity.ReportManagerActivity
import com.gb.huixiangshou.activity.RoomDataActivity
import com.gb.huixiangshou.activity.SeatOrderInfoActivity
import com.gb.huixiangshou.activity.ShiftReportActivity
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.allOnClick

class POSManager : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_pos, container, false)
    }

    override fun initViews() {
        super.initViews()
        // The root is cast to ViewGroup, so the layout's top view must be a container.
        allOnClick((view as ViewGroup).getChildAt(0), listener)
    }

    private val listener: (View) -> Unit = {
        val childView = (it as ViewGroup).getChildAt(1)
        val label = ((childView as TextView).text.toString())
        when (label) {
            "交班报表" -> {
                // "交班报表" and "日结报表" both open ShiftReportActivity and differ only in the "from"
                // value they pass.
                val intent = Intent(activity, ShiftReportActivity::class.java)
                intent.putExtra("from", label)
                startActivity(intent)
            }
            "POS设置" -> {
                startActivity(Intent(activity, POSSettingActivity::class.java))
            }

            "房台预订" -> {
                startActivity(Intent(activity, SeatOrderInfoActivity::class.java))
            }
            "房台管理" -> {
                // "房台管理" passes its label, while "房台资料" opens the same RoomDataActivity with no
                // extra.
                val intent = Intent(activity, RoomDataActivity::class.java)
                intent.putExtra("from", label)
                startActivity(intent)
            }
            "折扣" -> {
                startActivity(Intent(activity, PosDiscount::class.java))
            }
            "规格分类", "房台分类", "口味要求", "充值规则", "PC端注册", "班次", "移动端注册", "预订时间表", "后厨打印机", "区域/楼层" -> {
                val intent = Intent(activity, MobileRegisterActivity::class.java)
                // Three labels are renamed before sending, while the rest pass through unchanged:
                // "口味要求" is sent as "规格要求", and "班次" is not in the map, so "班次" itself is sent.
                intent.putExtra("from", mapOf("房台分类" to "创建房台", "口味要求" to "规格要求", "移动端注册" to "平板设备")[label] ?: label)
                startActivity(intent)
            }
            "报表管理" -> {
                val intent = Intent(activity, ReportManagerActivity::class.java)
                intent.putExtra("from", label)
                startActivity(intent)
            }
            "设备管理" -> {
                val intent = Intent(activity, EquipmentManageActivity::class.java)
                intent.putExtra("from", label)
                startActivity(intent)
            }
            "房台资料" -> {
                startActivity(
                    Intent(
                        activity,
                        RoomDataActivity::class.java
                    )
                )
            }
            "日结报表" -> {
                val intent = Intent(activity, ShiftReportActivity::class.java)
                intent.putExtra("from", label)
                startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Builds a fragment with no arguments, because all behaviour comes from the inflated
         * layout's labels.
         */
        fun newInstance(): POSManager {
            return POSManager()
        }
    }
}
