/*
 * Shows a package commodity's details passed in through the arguments, plus a yes/no validity
 * toggle. initViews fills the edit fields from argument keys and preselects valid_yes when Status
 * is "Y", otherwise valid_no. curView tracks the selected toggle so yesorNo keeps exactly one of
 * the two selected. loadData queries products joined with bom_headproduct for this shop where
 * Property is C, and passes the raw response string to yprint.
 */
package com.gb.huixiangshou.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseFragment
import com.gb.huixiangshou.common.IOsubscribe
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.yprint
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3

import io.reactivex.functions.Consumer

class PackageInfoFragment : BaseFragment() {
    /**
     * Currently selected toggle view; null until initViews selects one.
     */
    private var curView: View? = null
    /**
     * Default lazy mode, so first access is synchronized; an empty string is used when "shopid" is
     * missing.
     */
    private val shopId by lazy {
        prefer.getString("shopid", "")
    }

    companion object {
        fun newInstance(args: Bundle): Fragment {
            val fragment = PackageInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_package_info, container, false)

        return view
    }

    override fun loadData() {
        // Rows are joined on company, shop id and product number, and B.productno is returned
        // under the name bom alongside the product columns.
        HTTPUtil.c3(generateC3(
                table = "inv_product[A]||bom_headproduct[B]{left(A.company=B.company and a.shopid=b.shopid and a.productno=b.productno)}",
                condition = "A.SHOPID\$=\$$shopId\$AND\$Property\$=\$C",
                fields = "A.ProductNo,A.ProductName,A.RetailPrice,A.Property,A.Unit,A.Classify_2,A.IsUpDown,A.IsWeigh,B.productno as bom"))
                .IOsubscribe(Consumer<String> { s ->
                    this.yprint(s)
                })
    }

    override fun initViews() {
        view.findViewById<EditText>(R.id.package_commodity_productno).setText(arguments.getString("ProductNo"))
        view.findViewById<EditText>(R.id.package_commodity_productname).setText(arguments.getString("ProductName"))
        view.findViewById<EditText>(R.id.package_commodity_property).setText(arguments.getString("Property"))
        view.findViewById<EditText>(R.id.package_commodity_unit).setText(arguments.getString("Unit"))
        view.findViewById<EditText>(R.id.package_commodity_remark).setText(arguments.getString("Remark"))
        // Any other Status, including a missing one, selects valid_no.
        if (arguments.getString("Status") == "Y") {
            view.findViewById<TextView>(R.id.valid_yes).run {
                isSelected = true
                curView = this
            }
        } else {
            view.findViewById<TextView>(R.id.valid_no).run {
                isSelected = true
                curView = this
            }
        }
        // Both toggles share yesorNo, which compares against curView to move the selection.
        view.findViewById<TextView>(R.id.valid_yes).onClick { yesorNo(it) }
        view.findViewById<TextView>(R.id.valid_no).onClick { yesorNo(it) }

    }

    /**
     * Clicking the already selected view changes nothing; otherwise the previous one is deselected
     * before the clicked one is selected.
     */
    fun yesorNo(view: View) {
        if (curView != view) {
            curView?.isSelected = false
            curView = view
            curView?.isSelected = true
        }

    }
}
