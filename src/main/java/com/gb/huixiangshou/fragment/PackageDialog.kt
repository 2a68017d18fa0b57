/*
 * Shows a dialog listing the component items of one product, fetched by productNo using company
 * and shop ids from preferences. onCreateDialog builds the MaterialDialog and, once its custom
 * view is posted, adds a header row and calls loadData. loadData requests rows through generateC3
 * and HTTPUtil.c3 and buckets them by gP_Name into groups. When the stream completes, it switches
 * to the main thread and inflates into itemContainer a title row per group, each followed by its
 * item rows. Tapping an item toggles its checkbox, while checkeds counts the selections per group
 * key, capped at the item's basicQuantity.
 */
package com.gb.huixiangshou.fragment

import android.app.DialogFragment
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.inflater
import com.gb.huixiangshou.common.prefer
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.common.shortToast
import com.gb.huixiangshou.model.BasePojo
import com.gb.huixiangshou.model.PosPackage
import com.gb.huixiangshou.util.api.HTTPUtil
import com.gb.huixiangshou.util.api.generateC3
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedHashMap

class PackageDialog : DialogFragment() {
    /**
     * The default values are used when the preference is absent.
     */
    private val company by lazy { prefer.getString("company1", "GB01") }
    private val shopId by lazy { prefer.getString("shopid1", "CD001") }
    /**
     * A missing or non-String "productNo" argument fails this cast when the value is first read.
     */
    private val productNo by lazy { arguments.get("productNo") as String }

    /**
     * This is resolved on first use, which must come after the dialog's custom view exists.
     */
    private val itemContainer by lazy {
        (dialog as MaterialDialog).customView?.findViewById<ViewGroup>(R.id.item_food_package_container) as ViewGroup
    }

    /**
     * LinkedHashMap keeps groups in first-seen order, which follows the query's ordering by
     * B.Te_Gp, then B.Seq.
     */
    val groups = LinkedHashMap<String, MutableList<PosPackage>>()
    /**
     * Maps a makeKey value to the number of currently checked items under it.
     */
    private val checkeds = mutableMapOf<String, Int>()

    private fun packageData(): Observable<BasePojo<PosPackage>> {
        // The condition joins column, operator and value with literal $ characters, filtering by
        // company, shop, productNo and BOMType P.
        val params =
                generateC3(
                        table = "BOM_HeadProduct[A]||BOM_DetailProduct[B]{LEFT(A.COMPANY=B.COMPANY                 AND A.SHOPID=B.SHOPID AND A.ProductNo=B.HProductNo)}||BOM_GProduct[C]{LEFT(A.COMPANY                 =C.COMPANY AND A.SHOPID=C.SHOPID AND C.HProductNo=A.ProductNo AND C.GP_No=B.Te_Gp)}||INV_Product[D]{LEFT(D.COMPANY=B.COMPANY AND D.SHOPID=B.SHOPID AND D.ProductNo=B.DProductNo)}",
                        fields = """
                            A.ProductNo,B.Seq,B.DProductNo,D.ProductName,D.ProductSpec,D.ProductDesc,
                                            B.Unit,B.Dosage,B.LossRate,B.FixedLoss,B.Te_Gp,B.Remark,C.GP_Name,C.BasicQuantity""".trimIndent(),
                        condition = "A.COMPANY\$=\$$company" +
                                "\$AND\$A.SHOPID\$=\$$shopId" +
                                "\$AND\$A.ProductNo\$=\$$productNo" +
                                "\$AND\$A.BOMType\$=\$P",
                        order = "B.Te_Gp,B.Seq"
                )

        // The anonymous TypeToken subclass keeps the generic type so the response can be
        // deserialized as BasePojo<PosPackage>.
        val type = object : TypeToken<BasePojo<PosPackage>>() {}.type
        return HTTPUtil.c3(params, type)
    }

    private fun loadData() {
        // Errors are only printed, so a failed request leaves just the header row.
        packageData()
                .flatMap { Observable.fromIterable(it.dataSet.table) }
                .map { it.gP_Name to it }
                .doOnNext {
                    // Appends the row to an existing group, or starts a new list for a first-seen
                    // name.
                    val list = groups[it.first]
                    if (list == null) {
                        groups[it.first] = mutableListOf(it.second)
                    } else {
                        list.add(it.second)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // For example, rows grouped A, A, B yield title A, two items, title B, one
                    // item. A group keyed by an empty name falls through to the fixed-label branch
                    // of generateItemView.
                    groups.forEach { k, v ->
                        //group title
                        generateItemView(gpName = k)

                        //group item
                        v.forEach { pp ->
                            generateItemView(data = pp)
                        }
                    }
                }.subscribe({}, { it.printStackTrace() })

    }

    private fun makeKey(gpName: String, bq: Int) = "$gpName-$bq"

    /**
     * Pass only gpName for a title row, only data for an item row, or neither for a fixed label
     * row.
     */
    private fun generateItemView(data: PosPackage? = null, gpName: String = "") {
        val view =
                inflater.inflate(R.layout.item_food_package, itemContainer, false)

        val firstText by lazy { view.findViewById<TextView>(R.id.item_package_first_title) }
        val firstX by lazy { view.findViewById<ImageView>(R.id.item_package_first_x) }

        val groupText by lazy { view.findViewById<TextView>(R.id.item_package_group_title) }

        val cb by lazy { view.findViewById<CheckBox>(R.id.item_package_cb) }
        val itemName by lazy { view.findViewById<TextView>(R.id.item_package_title) }

        if (gpName == "套餐选择") {
            firstText.apply {
                textSize = 22f
                visibility = View.VISIBLE
            }
            firstX.visibility = View.VISIBLE
            firstText.text = gpName
            firstX.onClick { dialog.dismiss() }
        } else if (gpName.isNotEmpty()) {
            groupText.visibility = View.VISIBLE
            groupText.text = gpName
        } else if (data != null) {
            // Ungrouped items are pre-checked and get no click handler, so they cannot be
            // unchecked.
            if (data.gP_Name.isEmpty()) {
                cb.isChecked = true
            } else {
                view.onClick {
                    makeKey(data.gP_Name, data.basicQuantity).let {
                        // Here this is the current count, or null before any item under this key
                        // has been checked.
                        checkeds[it].run {
                            fun enable() {
                                checkeds[it] = (this ?: 0) + 1
                                cb.isChecked = true
                            }

                            val c = this ?: 0
                            // For example, with basicQuantity 2, two checks bring the count to 2.
                            // A third item then only shows the toast, and unchecking one drops the
                            // count to 1.
                            if (cb.isChecked) {
                                cb.isChecked = false
                                checkeds[it] = c - 1
                            } else if (c == data.basicQuantity) {
                                shortToast("只能选择 $c 项")
                            } else {
                                enable()
                            }
                        }
                    }
                }
            }
            // The tag lets the row's PosPackage be read back from the view.
            view.tag = data
            itemName.visibility = View.VISIBLE
            cb.visibility = View.VISIBLE
            itemName.text = data.productName
        } else {
            groupText.visibility = View.VISIBLE
            groupText.text = "默认已选"
        }
        // Rows are appended in call order, which is why the header is generated before loadData.
        itemContainer.addView(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): MaterialDialog {
        val dialog =
                MaterialDialog.Builder(activity)
                        .customView(R.layout.dialog_food_package, true)
                        .build()

        // post defers the work until the view is attached, so the itemContainer lookup and
        // inflation can proceed.
        dialog.customView?.post {
            dialog.window.decorView.setPadding(0, 0, 0, 0)
            dialog.window.setBackgroundDrawableResource(R.drawable.package_dialog_bg)
            generateItemView(gpName = "套餐选择")
            loadData()
        }
        return dialog
    }
}
