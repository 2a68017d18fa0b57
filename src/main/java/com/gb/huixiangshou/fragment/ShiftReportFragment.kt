package com.gb.huixiangshou.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gb.huixiangshou.R
import com.gb.huixiangshou.activity.CommodityClassify
import com.gb.huixiangshou.activity.PlayClassifyDetail
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.ReportInfo
import com.gb.huixiangshou.model.RiJieReport
import com.google.gson.Gson

class ShiftReportFragment : BaseFragment() {

    /**
     * Both lazy properties parse the same "data" argument, each into its own model. Only the one
     * matching `from` is read, so only that one is parsed. The `as String` cast throws if the
     * arguments or the "data" entry are missing.
     */
    private val data: ReportInfo by lazy {
        val gson = Gson()
        gson.fromJson<ReportInfo>(
            arguments?.get("data") as String,
            ReportInfo::class.java
        )
    }
    /**
     * Reads the same JSON as `data`, but as a RiJieReport. It is used whenever `from` is not
     * "交班报表".
     */
    private val data1: RiJieReport by lazy {
        val gson = Gson()
        gson.fromJson<RiJieReport>(
            arguments?.get("data") as String,
            RiJieReport::class.java
        )
    }
    /**
     * This is required: the cast throws if "from" is absent. Only the exact value "交班报表" selects
     * the ReportInfo path; every other value uses RiJieReport.
     */
    private val from by lazy {
        arguments?.get("from") as String
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_shift_report, container, false)
    }

    override fun initViews() {
        // The extra keys depend on the source, pi001/pi002 or ei001/ei002. "from" is forwarded
        // unchanged alongside them. Only the label "商品大类" opens CommodityClassify; any other label
        // opens PlayClassifyDetail.
        val click = { item: String ->
            val intent = Intent()
            if (from == "交班报表") {
                intent.putExtra("pi001", data.PI001)
                intent.putExtra("pi002", data.PI002)
            } else {
                intent.putExtra("ei001", data1.EI001)
                intent.putExtra("ei002", data1.EI002)
            }
            intent.putExtra("from", from)
            if (item == "商品大类") intent.setClass(activity as Context,
                CommodityClassify::class.java)
            else intent.setClass(activity as Context,
                PlayClassifyDetail::class.java)
            startActivity(intent)
        }
        // requireView throws unless onCreateView has already returned the inflated layout.
        requireView().findViewById<TextView>(R.id.operation_commodity_classify).onClick {
            click("商品大类")
        }
        requireView().findViewById<TextView>(R.id.operation_play_detail).onClick {
            click("付款大类详情")
        }
        // The same `from` test chooses both the intent keys above and which model fills the
        // fields.
        if (from == "交班报表") {
            dataSet()
        } else {
            data1Set()
        }
    }

    /**
     * PI005 is not shown anywhere. The view ids keep their pi names and are shared with data1Set.
     */
    private fun dataSet() {
        requireView().findViewById<TextView>(R.id.shift_danbie).text = data.PI001
        requireView().findViewById<TextView>(R.id.shift_number).text = data.PI002
        requireView().findViewById<TextView>(R.id.shift_business_date).text = data.PI003
        requireView().findViewById<TextView>(R.id.shift_banbie_number).text = data.PI004
        requireView().findViewById<TextView>(R.id.shift_date).text = data.PI006
        requireView().findViewById<TextView>(R.id.shift_danju_number).text = data.PI007
        requireView().findViewById<TextView>(R.id.shift_pi008).text = data.PI008
        requireView().findViewById<TextView>(R.id.shift_pi009).text = data.PI009
        requireView().findViewById<TextView>(R.id.shift_pi010).text = data.PI010
        requireView().findViewById<TextView>(R.id.shift_pi011).text = data.PI011
        requireView().findViewById<TextView>(R.id.shift_pi012).text = data.PI012
        requireView().findViewById<TextView>(R.id.shift_pi013).text = data.PI013
        requireView().findViewById<TextView>(R.id.shift_pi014).text = data.PI014
        requireView().findViewById<TextView>(R.id.shift_pi015).text = data.PI015
        requireView().findViewById<TextView>(R.id.shift_pi016).text = data.PI016
        requireView().findViewById<TextView>(R.id.shift_pi017).text = data.PI017
        requireView().findViewById<TextView>(R.id.shift_pi018).text = data.PI018
        requireView().findViewById<TextView>(R.id.shift_pi019).text = data.PI019
        requireView().findViewById<TextView>(R.id.shift_pi020).text = data.PI020
        requireView().findViewById<TextView>(R.id.shift_pi021).text = data.PI021
        requireView().findViewById<TextView>(R.id.shift_pi022).text = data.PI022
        requireView().findViewById<TextView>(R.id.shift_pi023).text = data.PI023
        requireView().findViewById<TextView>(R.id.shift_pi024).text = data.PI024
        requireView().findViewById<TextView>(R.id.shift_pi025).text = data.PI025
        requireView().findViewById<TextView>(R.id.shift_status).text = data.status
    }

    /**
     * This fills the same view ids as dataSet, so both report kinds use one layout.
     */
    private fun data1Set() {
        requireView().findViewById<TextView>(R.id.shift_danbie).text = data1.EI001
        requireView().findViewById<TextView>(R.id.shift_number).text = data1.EI002
        requireView().findViewById<TextView>(R.id.shift_business_date).text = data1.EI003
        requireView().findViewById<TextView>(R.id.shift_banbie_number).text = data1.EI004
        requireView().findViewById<TextView>(R.id.shift_date).text = data1.EI006
        requireView().findViewById<TextView>(R.id.shift_danju_number).text = data1.EI007
        requireView().findViewById<TextView>(R.id.shift_pi008).text = data1.EI008
        requireView().findViewById<TextView>(R.id.shift_pi009).text = data1.EI009
        requireView().findViewById<TextView>(R.id.shift_pi010).text = data1.EI010
        requireView().findViewById<TextView>(R.id.shift_pi011).text = data1.EI011
        requireView().findViewById<TextView>(R.id.shift_pi012).text = data1.EI012
        requireView().findViewById<TextView>(R.id.shift_pi013).text = data1.EI013
        requireView().findViewById<TextView>(R.id.shift_pi014).text = data1.EI014
        requireView().findViewById<TextView>(R.id.shift_pi015).text = data1.EI015
        requireView().findViewById<TextView>(R.id.shift_pi016).text = data1.EI016
        requireView().findViewById<TextView>(R.id.shift_pi017).text = data1.EI017
        requireView().findViewById<TextView>(R.id.shift_pi018).text = data1.EI018
        requireView().findViewById<TextView>(R.id.shift_pi019).text = data1.EI019
        requireView().findViewById<TextView>(R.id.shift_pi020).text = data1.EI020
        requireView().findViewById<TextView>(R.id.shift_pi021).text = data1.EI021
        requireView().findViewById<TextView>(R.id.shift_pi022).text = data1.EI022
        requireView().findViewById<TextView>(R.id.shift_pi023).text = data1.EI023
        requireView().findViewById<TextView>(R.id.shift_pi024).text = data1.EI022
        requireView().findViewById<TextView>(R.id.shift_pi025).text = data1.EI023
        requireView().findViewById<TextView>(R.id.shift_status).text = data1.status
    }
}
