/*
 * A settings screen whose rows each open another activity. A shared click listener picks the
 * target activity from the label text of the clicked row, while the recharge-rules row gets its
 * own direct listener. All wiring happens in initViews, after the base implementation has run.
 */
package com.gb.huixiangshou.fragment

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.BargainActivity
import com.gb.huixiangshou.activity.CouponManageActivity
import com.gb.huixiangshou.activity.NoticeSettingActivity
import com.gb.huixiangshou.activity.PlusMinusActivity
import com.gb.huixiangshou.activity.PosDiscount
import com.gb.huixiangshou.activity.RechargeRulesActivity
import com.gb.huixiangshou.activity.StoredConsumptionActivity
import com.gb.huixiangshou.activity.SuperValueGoodsActivity
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.allOnClick

class SellerSetting : BaseFragment() {

    companion object {
        fun newInstance() = SellerSetting()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is nullable in this signature, so a null inflater yields a null view.
        return inflater?.inflate(R.layout.fragment_seller_setting, container, false)
    }

    override fun initViews() {
        super.initViews()

        val point = Point()
        val windowManager = activity.windowManager
        windowManager.defaultDisplay.getSize(point)

        // The root view passed here is the one returned by onCreateView, and the shared listener
        // is handed over to be attached to its rows.
        allOnClick(view, listener)
        // A View holds only one click listener, so if allOnClick attached the shared listener to
        // this row, this call replaces it.
        view.findViewById<LinearLayout>(R.id.lin_seller_setting_rechargeRules).setOnClickListener {
            startActivity(Intent(activity, RechargeRulesActivity::class.java))
        }
    }


    /**
     * Each clicked view must be a ViewGroup whose second child is a TextView, or the casts throw.
     * A row labelled "满就减" opens PlusMinusActivity, and a label that matches no branch does
     * nothing.
     */
    private val listener: (View) -> Unit = {
        val text = ((it as ViewGroup).getChildAt(1) as TextView).text.toString()
        when (text) {
            "优惠券" -> startActivity(Intent(activity, CouponManageActivity::class.java))
            "储值卡" -> startActivity(Intent(activity, StoredConsumptionActivity::class.java))
            "满就减" -> startActivity(Intent(activity, PlusMinusActivity::class.java))
            "砍价购" -> startActivity(Intent(activity, BargainActivity::class.java))
            "超值兑换" -> startActivity(Intent(activity, SuperValueGoodsActivity::class.java))
            "公告设置" -> startActivity(Intent(activity, NoticeSettingActivity::class.java))
            "折扣设置" -> startActivity(Intent(activity, PosDiscount::class.java))

        }
    }
}
