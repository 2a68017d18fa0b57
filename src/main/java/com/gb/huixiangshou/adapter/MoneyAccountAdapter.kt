/*
 * Binds one money-account row: a payment label, the shop amount coloured and signed by whether it
 * is negative, and the sum of the shop amount and count rounded to two decimals behind a ￥ sign.
 * Only onBindViewHolder is overridden; everything else is inherited from BaseNewAdapter.
 */
package com.gb.huixiangshou.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseNewAdapter
import com.gb.huixiangshou.common.BaseViewHolder
import com.gb.huixiangshou.model.MoneyAccountBean

import java.math.BigDecimal

/**
 * Suppresses the lint warning for the concatenated "+" and "￥" texts set below.
 */
@SuppressLint("SetTextI18n")
class MoneyAccountAdapter(layoutId: Int) : BaseNewAdapter<MoneyAccountBean>(layoutId) {

    override fun onBindViewHolder(holder: BaseViewHolder, data: MoneyAccountBean) {
        holder.itemView.findViewById<TextView>(R.id.item_money_account_1).text = data.Payment
        val s = data.ShopAmount.toString()

        // The sign test runs on the string form: any "-" counts as negative and is shown as is in
        // red, while anything else, zero included, gets a "+" prefix.
        if (s.trim().indexOf("-") != -1) {
            holder.itemView.findViewById<TextView>(R.id.item_money_account_2).text = data.ShopAmount.toString()
            holder.itemView.findViewById<TextView>(R.id.item_money_account_2).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
        } else {

            holder.itemView.findViewById<TextView>(R.id.item_money_account_2).text = "+${data.ShopAmount}"
            holder.itemView.findViewById<TextView>(R.id.item_money_account_2).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.pos_area_bg1_color))
        }

        val d = data.ShopAmount + data.count
        // The BigDecimal is built from the string form of the sum; e.g. a sum printing as 12.345
        // shows as 12.35 and one printing as 12 shows as 12.00.
        val bDutyN = BigDecimal(d.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)// 显示两项小数位
        holder.itemView.findViewById<TextView>(R.id.item_money_account_3).text = "￥$bDutyN"
    }
}
