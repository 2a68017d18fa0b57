/*
 * Builds and reads back the list of package group rows shown in group_item_container. Each row is
 * an inflated item view whose tag holds the PackageGroupInfo it displays, and getGroups reads
 * those tags back in child order. Rows come from two paths: in "Edit" mode loadData requests
 * BOM_GProduct records filtered by company, shop and product number and adds one row per record,
 * and the add button opens a dialog whose post button appends a row with the next group number.
 * Company and shop id come from preferences; product number and command come from the fragment
 * arguments.
 */
package com.gb.huixiangshou.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.customAlert
import com.gb.huixiangshou.common.inflater
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PackageGroupInfo
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlin.LazyThreadSafetyMode

class PackageGroup : BaseFragment() {
    /**
     * Read once on first access, defaulting to an empty string when the key is absent;
     * LazyThreadSafetyMode.NONE means no locking, so first access should stay on one thread.
     */
    private val company by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("company", "")
    }
    private val shopId by lazy(LazyThreadSafetyMode.NONE) {
        prefer.getString("shopid", "")
    }
    private val Hproductno by lazy(LazyThreadSafetyMode.NONE) { arguments.getString("ProductNo") }
    private val command by lazy(LazyThreadSafetyMode.NONE) { arguments.getString("command") }

    companion object {
        /**
         * The bundle should carry "ProductNo" and "command", which the lazy properties above read
         * on first use.
         */
        fun newInstance(args: Bundle): Fragment {
            val pageGroup = PackageGroup()
            pageGroup.arguments = args
            return pageGroup
        }
    }

    private fun addedJson(gpNo: String, gpName: String, basicQuantity: String, remark: String) =
            "{ \"Command\":\"Add\",\"TableName\":\"BOM_GProduct\",\"Data\":[{\"COMPANY\":\"$company\",\n            \"SHOPID\":\"$shopId\",\"Hproductno\":\"$Hproductno\",\"GP_Name\":\"$gpName\",\n            \"BasicQuantity\":\"$basicQuantity\",\"Remark\":\"$remark\"}]}"

    private fun showDialog() {
        val dialogView = inflater.inflate(R.layout.dialog_package_added, null)
        customAlert(dialogView)
        // Each post appends one row, so pressing it twice adds two rows with consecutive numbers.
        dialogView.findViewById<Button>(R.id.added_package_group_post).onClick {
            val gpName = dialogView.findViewById<EditText>(R.id.et_dialog_package_group_name)
            val gpBasicQuantity = dialogView.findViewById<EditText>(R.id.et_dialog_group_basic_quantity)
            val gpRemark = dialogView.findViewById<EditText>(R.id.et_dialog_package_group_remark)
            val container = view.findViewById<LinearLayout>(R.id.group_item_container)
            // With no rows this is getChildAt(-1), which returns null, so the tag cast below must
            // be nullable.
            val lastChild = container.getChildAt(view.findViewById<LinearLayout>(R.id.group_item_container).childCount - 1)
            val lastGroupInfo = lastChild?.tag as PackageGroupInfo?
            val currentGroupInfo = PackageGroupInfo().apply {
                // The new number is one more than the last row's number, e.g. last row "3" gives
                // "4"; with no rows it falls back to 0 and starts at "1".
                gP_No = ((lastGroupInfo?.gP_No?.toInt() ?: 0) + 1).toString()
                gP_Name = gpName.text.toString()
                basicQuantity = gpBasicQuantity.text.toString()
                remark = gpRemark.text.toString()
            }
            generateItemView(currentGroupInfo)
        }
    }

    override fun initViews() {
        view.findViewById<Button>(R.id.package_group_added).onClick {
            showDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_package_group, container, false)

        return view
    }

    /**
     * Inflates against the container for layout params without attaching, then addView appends at
     * the end, so row order matches call order.
     */
    private fun generateItemView(data: PackageGroupInfo) {
        val itemView = inflater.inflate(R.layout.item_package_group, view.findViewById<LinearLayout>(R.id.group_item_container), false)
        val gpNo = itemView.findViewById<TextView>(R.id.item_package_group_number)
        val gpName = itemView.findViewById<TextView>(R.id.item_package_group_name)
        val gpBasicQuantity = itemView.findViewById<TextView>(R.id.item_package_group_basic_quantity)
        val gpRemark = itemView.findViewById<TextView>(R.id.item_package_group_remark)
        // The tag is what getGroups casts back, so every row in the container must be created
        // here.
        itemView.tag = data
        gpNo.text = data.gP_No
        gpName.text = data.gP_Name
        gpBasicQuantity.text = data.basicQuantity
        gpRemark.text = data.remark
        view.findViewById<LinearLayout>(R.id.group_item_container).addView(itemView)
    }

    private fun groupData(): Observable<BasePojo<PackageGroupInfo>> {
        // The dollar signs are literal separators; e.g. company "A", shop "S", product "P" gives
        // COMPANY$=$A$AND$SHOPID$=$S$AND$Hproductno$=$P.
        val map = generateC3(table = "BOM_GProduct", fields = "*", condition = "COMPANY\$=\$$company\$AND\$SHOPID\$=\$$shopId\$AND\$Hproductno\$=\$$Hproductno")
        return HTTPUtil.c3(map, object : TypeToken<BasePojo<PackageGroupInfo>>() {}.type)
    }

    /**
     * Walks the container's children in order and returns a read-only copy of their tags, so later
     * row additions do not change the returned list.
     */
    fun getGroups(): List<PackageGroupInfo> {
        val container = view.findViewById<LinearLayout>(R.id.group_item_container)
        val dataList = mutableListOf<PackageGroupInfo>()
        for (i in 0 until container.childCount) {
            val item = view.findViewById<LinearLayout>(R.id.group_item_container).getChildAt(i)
            val itemData = item.tag as PackageGroupInfo
            dataList.add(itemData)
        }
        return dataList.toList()
    }

    override fun loadData() {
        // Only "Edit" loads existing groups; any other command leaves the list empty until the
        // user adds rows.
        if (command == "Edit") {
            // flatMap turns the single response into one emission per record in dataSet.table,
            // each of which becomes a row in returned order.
            groupData().flatMap { Observable.fromIterable(it.dataSet.table) }
                    .IOsubscribe(Consumer<PackageGroupInfo> { groupInfo -> generateItemView(groupInfo) })
        }
    }
}
