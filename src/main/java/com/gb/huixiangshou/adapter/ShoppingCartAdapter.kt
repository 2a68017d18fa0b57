/*
 * Renders shopping cart lines with name, taste or package contents, price and count. Its buttons
 * change the count directly on the PosFood. When reduce takes the count below 1, the item is
 * removed from data and its removal is notified. Both buttons refresh the package text when
 * property is "C", then report the changed item to listener.
 */
package com.gb.huixiangshou.adapter

import android.text.TextUtils
import android.view.View
import com.gb.huixiangshou.common.BaseAdapter
import com.gb.huixiangshou.common.onClick
import com.gb.huixiangshou.model.PosFood

class ShoppingCartAdapter(layoutId: Int, val listener: (PosFood) -> Unit) :
    BaseAdapter<PosFood, ShoppingCartHolder>(layoutId) {

    override fun onCreateViewHolder(root: View): ShoppingCartHolder {
        return ShoppingCartHolder(root)
    }

    override fun onBindViewHolder(holder: ShoppingCartHolder, data: PosFood) {
        with(holder) {
            foodName.text = data.productName
            // The text is chosen in order: a non-empty productTasteName wins, then package
            // contents for property "C". Otherwise it is blank, so a recycled row shows no stale
            // text.
            if (!TextUtils.isEmpty(data.productTasteName)) {
                foodGroup.text = data.productTasteName
            } else if (data.property == "C") {
                foodGroup.text = getPackageFoodGroup(data)
            } else {
                foodGroup.text = ""
            }
            foodPrice.text = "￥" + data.retailPrice
            number.text = data.number.toString()

            reduce.onClick {
                data.number--
                if (data.number < 1) {
                    (this@ShoppingCartAdapter.data as ArrayList<PosFood>).remove(data)
                    notifyItemRemoved(holder.adapterPosition)
                } else {
                    number.text = data.number.toString()
                }
                if (data.property == "C") {
                    foodGroup.text = getPackageFoodGroup(data)
                }
                listener.invoke(data)
            }

            increase.onClick {
                data.number++
                number.text = data.number.toString()
                if (data.property == "C") {
                    foodGroup.text = getPackageFoodGroup(data)
                }
                listener.invoke(data)
            }
        }

    }

    /**
     * Example: package items A with dosage 2 and B with dosage 1, at number 3, give "Ax6+Bx3+".
     * The trailing plus is then cut to give "Ax6+Bx3". An empty list returns "".
     */
    fun getPackageFoodGroup(data: PosFood):String {
        var value = ""
        data.packageCommodityInfoList.forEach {
            value += "${it.productName}x"
            value += "${it.dosage * data.number}+"
        }
        if (value.isEmpty()) return value
        return value.substring(0, value.length - 1)
    }
}
