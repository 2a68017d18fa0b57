/*
 * Shows one shift report that arrives as a JSON string in the fragment arguments. The "from"
 * argument picks which of two report models that string is parsed into. initViews fills a shared
 * set of TextViews from the chosen model and wires two buttons that open a detail activity,
 * passing along the report's first two fields. The other model is never parsed: the fill step and
 * the click handler each read only the model that matches "from". All view lookups go through
 * requireView, so initViews and both fill methods must run while the fragment has a view.
 */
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
     * Parsed from the "data" argument the first time it is read, and only when from equals "交班报表".
     * If the argument or the bundle is missing, the cast of null to String throws.
     */
    private val data: ReportInfo by lazy {
        val gson = Gson()
        gson.fromJson<ReportInfo>(
            arguments?.get("data") as String,
            ReportInfo::class.java
        )
    }
    /**
     * Reads the same "data" JSON as data, but as the other report type; it is used only when from
     * is anything other than "交班报表".
     */
    private val data1: RiJieReport by lazy {
        val gson = Gson()
        gson.fromJson<RiJieReport>(
            arguments?.get("data") as String,
            RiJieReport::class.java
        )
    }
    /**
     * Compared as an exact string in initViews, so the first read happens there; a missing
     * argument throws at that point.
     */
    private val from by lazy {
        arguments?.get("from") as String
    }

    /** the fragment's view; only between onCreateView and onDestroyView */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_shift_report, container, false)
    }

    override fun initViews() {
        // The label chooses the target activity: "商品大类" opens CommodityClassify, and every other
        // label opens PlayClassifyDetail. Extra keys depend on the branch: the "交班报表" branch sends
        // pi001/pi002, and any other branch sends ei001/ei002. "from" is also forwarded, so the
        // receiver can tell which key pair to read.
        val click = { item: String ->
            val intent = Intent()
            if (from == "交班报表") {
                intent.putExtra("pi001", data.pI001)
                intent.putExtra("pi002", data.pI002)
            } else {
                intent.putExtra("ei001", data1.eI001)
                intent.putExtra("ei002", data1.eI002)
            }
            intent.putExtra("from", from)
            if (item == "商品大类") intent.setClass(activity as Context,
                CommodityClassify::class.java)
            else intent.setClass(activity as Context,
                PlayClassifyDetail::class.java)
            startActivity(intent)
        }
        // Each button only passes a fixed label to click; the intent is built when the button is
        // tapped, not when the listener is set.
        requireView().findViewById<TextView>(R.id.operation_commodity_classify).onClick {
            click("商品大类")
        }
        requireView().findViewById<TextView>(R.id.operation_play_detail).onClick {
            click("付款大类详情")
        }
        // Only the exact string "交班报表" selects dataSet; any other value, including one with a
        // small difference, falls through to data1Set.
        if (from == "交班报表") {
            dataSet()
        } else {
            data1Set()
        }
    }

    /**
     * Fills 25 TextViews: pI001–pI004, pI006–pI025 and status. pI005 is not shown. Every line
     * looks the view up again by id, so the ids must exist in fragment_shift_report.
     */
    private fun dataSet() {
        requireView().findViewById<TextView>(R.id.shift_danbie).text = data.pI001
        requireView().findViewById<TextView>(R.id.shift_number).text = data.pI002
        requireView().findViewById<TextView>(R.id.shift_business_date).text = data.pI003
        requireView().findViewById<TextView>(R.id.shift_banbie_number).text = data.pI004
        requireView().findViewById<TextView>(R.id.shift_date).text = data.pI006
        requireView().findViewById<TextView>(R.id.shift_danju_number).text = data.pI007
        requireView().findViewById<TextView>(R.id.shift_pi008).text = data.pI008
        requireView().findViewById<TextView>(R.id.shift_pi009).text = data.pI009
        requireView().findViewById<TextView>(R.id.shift_pi010).text = data.pI010
        requireView().findViewById<TextView>(R.id.shift_pi011).text = data.pI011
        requireView().findViewById<TextView>(R.id.shift_pi012).text = data.pI012
        requireView().findViewById<TextView>(R.id.shift_pi013).text = data.pI013
        requireView().findViewById<TextView>(R.id.shift_pi014).text = data.pI014
        requireView().findViewById<TextView>(R.id.shift_pi015).text = data.pI015
        requireView().findViewById<TextView>(R.id.shift_pi016).text = data.pI016
        requireView().findViewById<TextView>(R.id.shift_pi017).text = data.pI017
        requireView().findViewById<TextView>(R.id.shift_pi018).text = data.pI018
        requireView().findViewById<TextView>(R.id.shift_pi019).text = data.pI019
        requireView().findViewById<TextView>(R.id.shift_pi020).text = data.pI020
        requireView().findViewById<TextView>(R.id.shift_pi021).text = data.pI021
        requireView().findViewById<TextView>(R.id.shift_pi022).text = data.pI022
        requireView().findViewById<TextView>(R.id.shift_pi023).text = data.pI023
        requireView().findViewById<TextView>(R.id.shift_pi024).text = data.pI024
        requireView().findViewById<TextView>(R.id.shift_pi025).text = data.pI025
        requireView().findViewById<TextView>(R.id.shift_status).text = data.status
    }

    /**
     * Uses the same view ids as dataSet, so both report types share one layout; eI005 is likewise
     * not displayed.
     */
    private fun data1Set() {
        requireView().findViewById<TextView>(R.id.shift_danbie).text = data1.eI001
        requireView().findViewById<TextView>(R.id.shift_number).text = data1.eI002
        requireView().findViewById<TextView>(R.id.shift_business_date).text = data1.eI003
        requireView().findViewById<TextView>(R.id.shift_banbie_number).text = data1.eI004
        requireView().findViewById<TextView>(R.id.shift_date).text = data1.eI006
        requireView().findViewById<TextView>(R.id.shift_danju_number).text = data1.eI007
        requireView().findViewById<TextView>(R.id.shift_pi008).text = data1.eI008
        requireView().findViewById<TextView>(R.id.shift_pi009).text = data1.eI009
        requireView().findViewById<TextView>(R.id.shift_pi010).text = data1.eI010
        requireView().findViewById<TextView>(R.id.shift_pi011).text = data1.eI011
        requireView().findViewById<TextView>(R.id.shift_pi012).text = data1.eI012
        requireView().findViewById<TextView>(R.id.shift_pi013).text = data1.eI013
        requireView().findViewById<TextView>(R.id.shift_pi014).text = data1.eI014
        requireView().findViewById<TextView>(R.id.shift_pi015).text = data1.eI015
        requireView().findViewById<TextView>(R.id.shift_pi016).text = data1.eI016
        requireView().findViewById<TextView>(R.id.shift_pi017).text = data1.eI017
        requireView().findViewById<TextView>(R.id.shift_pi018).text = data1.eI018
        requireView().findViewById<TextView>(R.id.shift_pi019).text = data1.eI019
        requireView().findViewById<TextView>(R.id.shift_pi020).text = data1.eI020
        requireView().findViewById<TextView>(R.id.shift_pi021).text = data1.eI021
        requireView().findViewById<TextView>(R.id.shift_pi022).text = data1.eI022
        requireView().findViewById<TextView>(R.id.shift_pi023).text = data1.eI023
        requireView().findViewById<TextView>(R.id.shift_pi024).text = data1.eI022
        requireView().findViewById<TextView>(R.id.shift_pi025).text = data1.eI023
        // status is read straight from the model; a null value leaves the TextView empty.
        requireView().findViewById<TextView>(R.id.shift_status).text = data1.status
    }
}
